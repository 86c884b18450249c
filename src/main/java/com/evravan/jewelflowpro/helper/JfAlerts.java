/*
 * Shows a titled message with an OK button and calls back when the dialog closes.
 */
package com.evravan.jewelflowpro.helper;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class JfAlerts {
    public interface OnDismissListener {
        void onDismiss();
    }

    public static void show(Activity activity, String title, String msg, final OnDismissListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // This runs on any dismissal, whether by OK or by cancelling. A null
                        // listener is allowed.
                        if (listener != null) listener.onDismiss();
                    }
                })
                .show();
    }
}
