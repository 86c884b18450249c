/*
 * Opens FullScreenActivity in scan mode for one design_master product and waits for its fragment
 * at android.R.id.content. It then feeds a FullScreenKeyboardListener built on that fragment a
 * hidden-keyboard event and then a shown-keyboard event. After each event it checks the Fullscreen
 * scroll view's offset.
 */
package com.evravan.jewelflowpro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.core.widget.NestedScrollView;

import com.evravan.jewelflowpro.AppTest;
import com.evravan.jewelflowpro.FullScreenActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(StubServerRunner.class)
public class FullScreenKeyboardListenerTest extends AppTest {
    @Test
    public void keyboardOpeningScrollsTheRemarkIntoViewAndClosingDoesNothing() throws Exception {
        splashToMain();
        FullScreenActivity screen = open(FullScreenActivity.class, new Intent().putExtra("mode", "scanMode").putExtra("product_id", "NK-201").putExtra("which_master", "design_master"));
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        idleFor(100);
        FullScreenFragment fragment = (FullScreenFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        NestedScrollView scroll = fragment.view.findViewById(R.id.Fullscreen);
        FullScreenKeyboardListener listener = new FullScreenKeyboardListener(fragment);
        // The hidden event comes first, so a zero offset shows it did not scroll, and the later
        // move is due to the shown event alone.
        listener.onKeyboardVisibilityChange(false);
        idleFor(10);
        assertEquals(0, scroll.getScrollY());
        listener.onKeyboardVisibilityChange(true);
        idleFor(10);
        // Only requires some downward scroll, not a particular offset.
        assertTrue(scroll.getScrollY() > 0);
    }
}
