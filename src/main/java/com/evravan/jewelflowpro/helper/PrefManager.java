/*
 * Reads and writes the last push alert's mode, title and message in one private preferences file.
 * Each getter has its own default.
 */
package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences: the last push alert and flags such as "firstlogin".
 */
public class PrefManager {
    public static SharedPreferences getSp(Context context) {
        // Every call uses the same file name and private mode, so all these helpers share one
        // store.
        return context.getSharedPreferences("jewelflow_pref", Context.MODE_PRIVATE);
    }

    public static String getPushMode(Context context) {
        // The mode is "simple" until it is set. Title and message default to empty strings.
        return getSp(context).getString("push_mode", "simple");
    }

    public static void setPushMode(Context context, String mode) {
        // apply saves to disk in the background, but a read made right after already sees the new
        // value.
        getSp(context).edit().putString("push_mode", mode).apply();
    }

    public static String getPushTitle(Context context) {
        return getSp(context).getString("push_title", "");
    }

    public static void setPushTitle(Context context, String title) {
        getSp(context).edit().putString("push_title", title).apply();
    }

    public static String getPushMessage(Context context) {
        return getSp(context).getString("push_message", "");
    }

    public static void setPushMessage(Context context, String message) {
        getSp(context).edit().putString("push_message", message).apply();
    }
}
