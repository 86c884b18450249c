/*
 * Lets the Freshchat SDK load its images through Glide, using the context given at construction
 * for every request.
 */
package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.widget.ImageView;

import com.freshchat.consumer.sdk.FreshchatImageLoader;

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
