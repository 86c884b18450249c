/*
 * When the soft keyboard opens, scrolls FullScreenFragment's scroll container so its remark field
 * ends up in view. Closing the keyboard, or the fragment having no view yet, does nothing.
 * Landscape scrolls the CustomScrollView cs_tab_scroll and portrait scrolls the NestedScrollView
 * Fullscreen. Both use the same offset arithmetic inside a posted Runnable.
 */
package com.evravan.jewelflowpro.fragment;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.KeyboardEventListener;
import com.evravan.jewelflowpro.widget.customView.CustomScrollView;

class FullScreenKeyboardListener implements KeyboardEventListener.OnKeyboardVisibilityChangeListener {
    /**
     * The fragment whose view, remark field and sub-product lists are read on each keyboard event.
     */
    final FullScreenFragment fragment;

    FullScreenKeyboardListener(final FullScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardVisibilityChange(boolean isOpen) {
        if (!isOpen) {
            return;
        } else {
            if(fragment.view == null)
                return;
        }
        if (fragment.subProductFragmentList != null && fragment.subProductCheckedList.size() > 0) {
            fragment.subProductFragmentList.get(0);
        }

        View remarkView = fragment.fslv_remark;
        // The orientation picks which scroll container exists in the current layout.
        if (Common.init().isLandScapeMode(fragment.getLifecycleActivity())) {
            CustomScrollView sv = fragment.view.findViewById(R.id.cs_tab_scroll);

            // Posting defers the measurement until after the pending layout pass, so the window
            // position and height reflect the resized window.
            sv.post(new Runnable() {
                @Override
                public void run() {
                    int[] viewPosition = new int[2];
                    remarkView.getLocationInWindow(viewPosition);

                    int y = viewPosition[1];
                    int h = sv.getHeight();
                    int scrl = sv.getScrollY();
                    // Example: remark at window y 900, scroll view height 600 and scrollY 100 give
                    // scrl 400, and the view then scrolls to 400 plus the remark height plus 20. A
                    // y of 300 instead gives 100 - 300 = -200.
                    if (y >= h)
                        scrl += y - h;
                    else
                        scrl -= h - y;

                    // Adding the remark's own height and 20px moves the whole field above the
                    // visible bottom edge, not just its top.
                    sv.scrollTo(0, scrl + remarkView.getHeight() + 20);
                }
            });
        } else {
            NestedScrollView sv = fragment.view.findViewById(R.id.Fullscreen);
            sv.post(new Runnable()

            {
                @Override
                public void run() {
                    int[] viewPosition = new int[2];
                    remarkView.getLocationInWindow(viewPosition);

                    int y = viewPosition[1];
                    int h = sv.getHeight();
                    int scrl = sv.getScrollY();
                    // Same arithmetic as the landscape branch: the window y is compared directly
                    // against the scroll view's height.
                    if (y >= h)
                        scrl += y - h;
                    else scrl -= h - y;

                    sv.scrollTo(0, scrl + remarkView.getHeight() + 20);
                }
            });
        }

    }
}
