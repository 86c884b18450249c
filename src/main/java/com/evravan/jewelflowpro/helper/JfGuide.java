/*
 * Moves a GuideListener through a chain of dialogs, one per step. show() builds each dialog fresh
 * as the user moves, and a pressed button also closes its own dialog.
 */
package com.evravan.jewelflowpro.helper;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.interfaces.GuideListener;

/**
 * Walks the user through a list of hints, one dialog each (Next, Prev, Skip).
 * Skip and the last step's Done end the guide with onGuideFinish().
 */
public class JfGuide {
    private final Activity activity;
    private final String[] steps;
    private final GuideListener listener;

    public JfGuide(Activity activity, String[] steps, GuideListener listener) {
        this.activity = activity;
        this.steps = steps;
        this.listener = listener;
    }

    public void start() {
        // onGuideStart always receives 0, and it runs before the first dialog appears.
        listener.onGuideStart(0);
        show(0);
    }

    private void show(final int step) {
        // The steps array must not be empty, because step indexes it directly. In a one-step
        // guide, step 0 is already the last, so only Done and Skip appear.
        final boolean last = step == steps.length - 1;
        // For example, step 1 of 5 is titled "Guide 2/5". The dialog cannot be cancelled, so its
        // buttons are the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Guide " + (step + 1) + "/" + steps.length)
                .setMessage(steps[step])
                .setCancelable(false)
                .setPositiveButton(last ? "Done" : "Next", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (last) {
                            listener.onGuideFinish();
                        } else {
                            listener.onGuideNext(step + 1);
                            show(step + 1);
                        }
                    }
                })
                .setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Skip reports two events, skip first and then finish, so both exits end
                        // in onGuideFinish.
                        listener.onGuideSkip();
                        listener.onGuideFinish();
                    }
                });
        // Prev appears only from the second step on, so index 0 is the lowest step it can reach.
        if (step > 0) {
            builder.setNeutralButton("Prev", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    listener.onGuidePrev(step - 1);
                    show(step - 1);
                }
            });
        }
        builder.show();
    }
}
