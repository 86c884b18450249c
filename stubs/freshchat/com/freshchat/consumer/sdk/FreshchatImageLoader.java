// Stand-in for the Freshchat SDK (chat support service), which cannot be had here: the loader the chat uses for images.
package com.freshchat.consumer.sdk;

import android.widget.ImageView;

public interface FreshchatImageLoader {
    void load(String url, ImageView imageView);
}
