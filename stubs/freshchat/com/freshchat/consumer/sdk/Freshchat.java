// Stand-in for the Freshchat SDK (chat support service), which cannot be had here: keeps the configuration,
// push token and image loader it is given; it opens no chat and talks to no server.
package com.freshchat.consumer.sdk;

import android.content.Context;

public class Freshchat {
    private static Freshchat instance;
    static FreshchatImageLoader imageLoader;
    FreshchatConfig config;
    String pushToken;

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) instance = new Freshchat();
        return instance;
    }

    public static void setImageLoader(FreshchatImageLoader loader) {
        imageLoader = loader;
    }

    public void setPushRegistrationToken(String token) {
        pushToken = token;
    }

    public void init(FreshchatConfig freshchatConfig) {
        config = freshchatConfig;
    }
}
