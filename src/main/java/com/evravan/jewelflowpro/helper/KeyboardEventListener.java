package com.evravan.jewelflowpro.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible height and reports when the soft keyboard opens or closes.
 */
public class KeyboardEventListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardVisibilityChangeListener {
        void onKeyboardVisibilityChange(boolean isOpen);
    }

    private final View root;
    private final OnKeyboardVisibilityChangeListener listener;
    private boolean isOpen = false;

    public KeyboardEventListener(Activity activity, OnKeyboardVisibilityChangeListener listener) {
        this.root = activity.findViewById(android.R.id.content);
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        // more than a sixth of the screen covered: the keyboard is up
        boolean open = screenHeight - visible.height() > screenHeight / 6;
        if (open != isOpen) {
            isOpen = open;
            listener.onKeyboardVisibilityChange(open);
        }
    }
}
