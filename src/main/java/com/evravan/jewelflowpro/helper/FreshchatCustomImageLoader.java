package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.widget.ImageView;

import com.freshchat.consumer.sdk.FreshchatImageLoader;

/**
 * Lets the chat SDK load its images through Glide.
 */
public class FreshchatCustomImageLoader implements FreshchatImageLoader {
    private final Context context;

    public FreshchatCustomImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(String url, ImageView imageView) {
        GlideApp.with(context).load(url).into(imageView);
    }
}
