package com.evravan.jewelflowpro.helper;

import android.graphics.Color;

/**
 * Colours named in the server's settings, as "#rrggbb" hex strings.
 */
public class JfColors {
    public static int get(String name) {
        try {
            return Color.parseColor(SingletonClass.getinstance().settings.get(name));
        } catch (Exception e) {
            // absent or unreadable: a fixed dark grey
            return Color.DKGRAY;
        }
    }
}
