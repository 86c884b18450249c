/*
 * Shows a toast at once with the given text and duration.
 */
package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.widget.Toast;

public class JfToast {
    public static void makeText(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
