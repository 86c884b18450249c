/*
 * Shows a JSON array of popups as alert dialogs one after another. Dismissing each dialog opens
 * the next.
 */
package com.evravan.jewelflowpro.helper;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeScreenPopups {
    private final Activity activity;
    private final JSONArray popups;

    public HomeScreenPopups(Activity activity, JSONArray popups) {
        this.activity = activity;
        this.popups = popups;
    }

    public void showDialog() {
        show(0);
    }

    private void show(final int index) {
        JSONObject popup = popups.optJSONObject(index);
        // The chain stops past the end of the array, at an entry that is not an object, or once
        // the activity is finishing. For example, three popups show indexes 0, 1 and 2, and index
        // 3 ends the chain.
        if (popup == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(popup.optString("title"))
                .setMessage(popup.optString("message"))
                .setPositiveButton("OK", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        show(index + 1);
                    }
                })
                .show();
    }
}
