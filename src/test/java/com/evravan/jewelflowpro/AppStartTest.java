/*
 * Robolectric tests of app start against the server named by the "server" system property. They
 * cover the loading of currencies and countries, session state saved on pause and restored by a
 * recreated MainActivity, and the fallback to SplashActivity when nothing was saved. They also
 * cover the push alert that a screen raises 800 ms after it resumes. Timing is checked by driving
 * the main looper's clock through AppTest's helpers.
 */
package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.evravan.jewelflowpro.helper.PrefManager;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Currency;
import com.evravan.jewelflowpro.models.LocationHelper;
import com.evravan.jewelflowpro.pushNotification.PushAlertActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * App start, saved state and push alerts on resume.
 */
@RunWith(StubServerRunner.class)
public class AppStartTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startLoadsCurrenciesAndCountriesWithFirstDefaultCurrency() throws Exception {
        // Currencies and countries come back asynchronously, so the test polls until both lists
        // reach their expected sizes.
        waitFor(() -> s().currencies.size() == 3 && s().countries.size() == 2);
        assertEquals("United Arab Emirates", s().countries.get(1).name);
        assertEquals(1, s().currencyIndexPosition); // USD and AED are both default: the first wins
    }

    /**
     * Points the app at a second server that answers every request with an empty JSON array. It
     * then checks that items already in the lists are not replaced.
     */
    @Test
    public void emptyRepliesKeepTheLists() throws Exception {
        waitFor(() -> s().currencies.size() == 3 && s().countries.size() == 2);
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // The length 2 matches the two bytes of "[]" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
            served.incrementAndGet();
        });
        empty.start();
        // setProperty returns the previous value. It is kept so the finally block can restore it,
        // letting later tests reach the normal server again.
        String stub = System.setProperty("server", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        try {
            app.onCreate();
            Currency currency = new Currency();
            LocationHelper.Country country = new LocationHelper.Country();
            // These markers are added right after onCreate and before the replies arrive. The
            // assertSame checks then show that neither empty reply swapped them out.
            s().currencies.add(currency);
            s().countries.add(country);
            // Two requests are expected, one for currencies and one for countries.
            waitFor(() -> served.get() == 2);
            // Gives work posted after the second reply time to run before asserting.
            idleFor(100);
            assertSame(currency, s().currencies.get(0));
            assertSame(country, s().countries.get(0));
        } finally {
            System.setProperty("server", stub);
            empty.stop(0);
        }
    }

    @Test
    public void pauseSavesStateThatARecreatedScreenRestores() throws Exception {
        Intent main = splashToMain();
        s().userId = "7";
        Robolectric.buildActivity(MainActivity.class, main).setup().pause();
        SingletonClass.initinstance(); // the process was recreated: settings are empty
        // Not finishing shows that the saved state was accepted, even though the singleton was
        // reset.
        assertFalse(open(MainActivity.class, main).isFinishing());
        assertEquals("7", s().userId);
        // The cdn setting can only match here if the settings map was refilled from the saved
        // state.
        assertEquals(System.getProperty("server"), s().settings.get("cdn"));
    }

    @Test
    public void nothingSavedRestartsAtSplash() {
        // With no saved session, MainActivity finishes at once and restarts at SplashActivity with
        // CLEAR_TASK, so no old screens stay below it.
        assertTrue(open(MainActivity.class, new Intent()).isFinishing());
        assertTrue((opened(SplashActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void pushAlertOpens800msAfterResumeAndOkMarksItSeen() throws Exception {
        Intent main = splashToMain();
        PrefManager.setPushMessage(app, "Rates changed today");
        PrefManager.setPushMode(app, "offer");
        open(MainActivity.class, main);
        idleFor(700); // setup() itself moves the clock a little past the resume
        // At about 700 ms after resume the alert's timer has not yet fired.
        assertNull(nextStarted());
        idleFor(100);
        // opened returns the recorded intent, and open then builds PushAlertActivity from it so
        // its dialog can be read.
        open(PushAlertActivity.class, opened(PushAlertActivity.class));
        assertEquals("Rates changed today", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("simple", PrefManager.getPushMode(app));
    }

    /**
     * Checks that no alert appears in each of these cases. MainActivity shows none in mode
     * "simple". CheckoutFavourite and DeepLinkActivity show none in mode "offer". LoginActivity
     * shows none in mode "myc". MainActivity also shows none once "firstlogin" is "1".
     */
    @Test
    public void pushAlertSkippedWhereTheRulesSayNo() throws Exception {
        Intent main = splashToMain();
        open(MainActivity.class, main); // mode simple
        PrefManager.setPushMode(app, "offer");
        open(CheckoutFavourite.class, new Intent());
        open(DeepLinkActivity.class, new Intent());
        PrefManager.setPushMode(app, "myc");
        open(LoginActivity.class, new Intent());
        // One second covers the 800 ms delay of every screen opened above.
        idleFor(1000);
        assertNull(nextStarted());

        PrefManager.getSp(app).edit().putString("firstlogin", "1").commit();
        open(MainActivity.class, main);
        idleFor(1000);
        assertNull(nextStarted());
    }

    /**
     * Main resumes at t=0 and Login at t=500. At t=1000 nothing has started, so Main's alert,
     * which was due at 800, was dropped. Login's alert fires at 1300 and is the only one.
     */
    @Test
    public void laterResumeCancelsTheEarlierAlert() throws Exception {
        Intent main = splashToMain();
        PrefManager.setPushMode(app, "offer");
        open(MainActivity.class, main);
        idleFor(500);
        open(LoginActivity.class, new Intent()); // Login shows alerts in mode "offer"
        idleFor(500);
        assertNull(nextStarted());
        idleFor(300);
        opened(PushAlertActivity.class);
        assertNull(nextStarted());
    }
}
