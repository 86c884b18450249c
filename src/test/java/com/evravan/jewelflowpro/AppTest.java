/*
 * Shared helpers for the Robolectric tests. They advance the paused main looper's clock, wait for
 * network replies handled on that looper, build screens and read the latest AlertDialog.
 * Robolectric only records started activities. A test therefore takes each intent with nextStarted
 * or opened and builds the screen itself with open.
 */
package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.helper.SingletonClass;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public abstract class AppTest {

    /** Runs the main looper (and its clock) until the condition holds; Volley replies arrive there. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass moves the virtual clock 10 ms and also sleeps 10 ms of real time so background
        // network threads can deliver replies. 1500 passes give about 15 s before the timeout
        // assertion.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            idleFor(10);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static SingletonClass s() {
        return SingletonClass.getinstance();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Asserts that the next recorded start targets the given screen. It throws if nothing was
     * started, because next is then null.
     */
    static Intent opened(Class<?> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the app at its launcher screen; returns the intent Splash opens once settings are in. */
    public static Intent splashToMain() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // nextStarted removes the intent it returns, so the first non-null one is held in next[0]
        // rather than fetched again.
        waitFor(() -> next[0] != null || (next[0] = nextStarted()) != null);
        return next[0];
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass aims the intent at the screen, so both recorded intents and blank ones work.
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        // Runs the work the click posted and that is due now, such as dismissing the dialog or
        // showing the next one.
        idleFor(0);
    }
}
