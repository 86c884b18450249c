/*
 * Tests of MainActivity after Splash has loaded settings. They cover the step-by-step guide dialog
 * and the popups after it, the currency picker and its saved choice, the featured items' cart
 * button and the login it requires, and the two home tabs. startMain waits for three currencies
 * and then for homeScreenPopups before a test acts, since both arrive asynchronously. The screen
 * it builds is kept in main for the tests to use.
 */
package com.evravan.jewelflowpro;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: guide and popups, currency, featured cart button, home tabs.
 */
@RunWith(StubServerRunner.class)
public class MainScreenTest extends AppTest {
    private MainActivity main;

    private MainActivity startMain() throws Exception {
        Intent intent = splashToMain();
        waitFor(() -> s().currencies.size() == 3);
        MainActivity activity = open(MainActivity.class, intent);
        waitFor(() -> activity.homeScreenPopups != null);
        return main = activity;
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Returns null while the row is not yet bound, so waitFor can poll this until the list has
     * laid out.
     */
    private static Button cartButton(RecyclerView featured, int position) {
        RecyclerView.ViewHolder holder = featured.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.btn_cart);
    }

    /**
     * The home container holds exactly one category view at a time. The shown name is read from
     * that single child.
     */
    private static String shownCategory(LinearLayout home) {
        assertEquals(1, home.getChildCount());
        return ((TextView) home.getChildAt(0).findViewById(R.id.tv_cat_name)).getText().toString();
    }

    /**
     * Positive moves to the next step, neutral goes back and negative skips. The trace is step 0,
     * next to 1, back to 0, next twice to 2, then Done.
     */
    @Test
    public void finishingTheGuideShowsThePopupsHalfASecondLater() throws Exception {
        String[] steps = startMain().getResources().getStringArray(R.array.guide_steps);
        assertEquals(steps[0], message());
        press(BUTTON_POSITIVE);
        press(BUTTON_NEUTRAL); // Prev
        assertEquals(steps[0], message());
        press(BUTTON_POSITIVE);
        press(BUTTON_POSITIVE);
        assertEquals(steps[2], message());
        press(BUTTON_POSITIVE); // Done
        idleFor(450); // the dialog's own frames move the clock a little
        // At about 450 ms after Done no popup is showing yet. It appears at 500 ms.
        assertFalse(dialog().isShowing());
        idleFor(50);
        assertEquals("Making charges 20% off on all necklaces this week.", message());
        // Confirming one popup shows the next one in the list.
        press(BUTTON_POSITIVE);
        assertEquals("See the new bridal rings in the Rings tab.", message());
    }

    @Test
    public void skippedGuideWithoutPopupsShowsNothing() throws Exception {
        // Clearing the popups before Skip means there is nothing left to show after the guide
        // closes.
        startMain().homeScreenPopups = null;
        press(BUTTON_NEGATIVE); // Skip
        idleFor(1000);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void currencyChoiceIsSavedAndReadBackAtTheNextStart() throws Exception {
        startMain();
        SharedPreferences sp = main.getSharedPreferences("jewelflow_currency_data", 0);
        // The currency button opens a picker dialog. Tapping a currency's image saves its locale,
        // closes the picker and shows a toast.
        main.findViewById(R.id.btn_currency).performClick();
        Dialog currencies = ShadowDialog.getLatestDialog();
        assertEquals("USD", ((TextView) currencies.findViewById(R.id.tvUsd)).getText().toString());
        currencies.findViewById(R.id.ivUsd).performClick();
        assertEquals("en_US", sp.getString("locale", null));
        assertFalse(currencies.isShowing());
        main.findViewById(R.id.btn_currency).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivInr).performClick();
        // Choosing INR stores "0" under "currency" together with the en_IN locale.
        assertEquals("0", sp.getString("currency", null));
        assertEquals("en_IN", sp.getString("locale", null));
        assertEquals("Currency changed to INR", ShadowToast.getTextOfLatestToast());

        // Running onCreate again repeats the start-up currency load, and the index is then read
        // back.
        RuntimeEnvironment.getApplication().onCreate(); // the next start: the server's default is USD
        waitFor(() -> s().currencies.size() == 3);
        assertEquals(0, s().currencyIndexPosition);
    }

    @Test
    public void featuredCartButtonAsksForLoginThenAddsAndRemoves() throws Exception {
        startMain();
        RecyclerView featured = main.findViewById(R.id.rv_featured);
        // Waits for the second row as well, since the test uses positions 0 and 1.
        waitFor(() -> cartButton(featured, 1) != null);
        // While logged out, the cart button starts LoginActivity instead of changing the cart.
        cartButton(featured, 0).performClick();
        LoginActivity login = open(LoginActivity.class, opened(LoginActivity.class));
        type(login, R.id.et_username, "demo");
        type(login, R.id.et_password, "demo123");
        login.findViewById(R.id.btn_login).performClick();
        // LoginActivity finishes itself after the server accepts the credentials.
        waitFor(login::isFinishing);
        assertEquals("1", s().loginFlag);

        cartButton(featured, 0).performClick(); // RG-101, a design
        waitFor(() -> cartButton(featured, 0).getText().toString().equals("Remove from cart"));
        // The cart lists hold numeric ids, so design RG-101 appears as 101.
        assertEquals("[101]", s().in_cart_id_list_design.toString());
        assertEquals("RG-101 added to cart", ShadowToast.getTextOfLatestToast());
        cartButton(featured, 0).performClick();
        waitFor(() -> cartButton(featured, 0).getText().toString().equals("Add to cart"));
        assertEquals("RG-101 removed from cart", ShadowToast.getTextOfLatestToast());
        cartButton(featured, 1).performClick(); // TAG-5001, an inventory piece
        waitFor(() -> cartButton(featured, 1).getText().toString().equals("Remove from cart"));
        assertEquals("[501]", s().in_cart_id_list_inventory.toString());
        // Inventory and design items are kept in separate lists, and removing RG-101 left the
        // design list empty.
        assertTrue(s().in_cart_id_list_design.isEmpty());
    }

    /**
     * Empty fields are rejected with a toast straight away, without a server call. A wrong
     * password needs the server's reply, hence the waitFor, and leaves loginFlag at "0".
     */
    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        splashToMain();
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, "demo");
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("0", s().loginFlag);
    }

    @Test
    public void homeTabsSwitchBetweenTheTwoCategories() throws Exception {
        startMain();
        LinearLayout home = main.findViewById(R.id.ll_home);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tabs).getVisibility());
        assertEquals("Rings", shownCategory(home));
        main.findViewById(R.id.btn_tab_two).performClick();
        assertEquals("Necklaces", shownCategory(home));
        main.findViewById(R.id.btn_tab_one).performClick();
        assertEquals("Rings", shownCategory(home));

        // The stored tab index is read when a home is built, and 1 selects the second category.
        s().sangam_selected_tab = 1; // a home built later opens on the stored tab
        MainActivity again = open(MainActivity.class, new Intent());
        waitFor(() -> again.homeScreenPopups != null);
        assertEquals("Necklaces", shownCategory(again.findViewById(R.id.ll_home)));
    }
}
