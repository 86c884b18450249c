/*
 * Stateless screen helpers behind one shared instance returned by init(). They cover the
 * orientation lock, font scale, the screenshot setting, a landscape check and dp-to-pixel
 * conversion.
 */
package com.evravan.jewelflowpro.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.TypedValue;

public class Common {
    private static final Common common = new Common();

    public static Common init() {
        return common;
    }

    /**
     * Phones stay in portrait; tablets (600dp and wider) turn freely.
     */
    public void setActivityOrientation(Activity activity) {
        if (activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Keeps the font scale at 1 whatever the device's font size setting is.
     */
    public void adjustFontScale(Context context, Configuration configuration) {
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f;
            // Writes the changed configuration back into the context's resources, so text laid out
            // afterwards uses a scale of 1.
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * True only when the "block_screenshot" setting is exactly "1". An absent key or any other
     * value gives false.
     */
    public boolean isScreenShortBlocked() {
        return "1".equals(SingletonClass.getinstance().settings.get("block_screenshot"));
    }

    public boolean isLandScapeMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getPixelsInDP(Context context, int dp) {
        // The int cast drops the fraction. For example, 10dp at density 2.625 is 26.25px and is
        // returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
