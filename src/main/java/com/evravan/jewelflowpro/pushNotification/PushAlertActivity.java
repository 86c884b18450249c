/*
 * Shows the push title and message kept in PrefManager as a dialog that cannot be cancelled.
 * Pressing OK sets the saved push mode to "simple" and closes the screen, which is how a push is
 * marked as seen.
 */
package com.evravan.jewelflowpro.pushNotification;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evravan.jewelflowpro.helper.PrefManager;

/**
 * Shows the last saved push; OK marks it as seen (mode back to "simple").
 */
public class PushAlertActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the dialog is not cancellable, OK is the only way out, so leaving the screen
        // always resets the mode first.
        new AlertDialog.Builder(this)
                .setTitle(PrefManager.getPushTitle(this))
                .setMessage(PrefManager.getPushMessage(this))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PrefManager.setPushMode(PushAlertActivity.this, "simple");
                        finish();
                    }
                })
                .show();
    }
}
