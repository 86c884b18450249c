package com.evravan.jewelflowpro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.helper.PrefManager;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Currency;
import com.evravan.jewelflowpro.models.LocationHelper;
import com.evravan.jewelflowpro.pushNotification.PushAlertActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * App start (job 1), saved state (job 2) and push alerts on resume (job 3).
 */
@RunWith(StubServerRunner.class)
public class AppStartTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startLoadsCurrenciesAndCountriesWithFirstDefaultCurrency() throws Exception {
        waitFor(() -> SingletonClass.getinstance().currencies.size() == 3 && SingletonClass.getinstance().countries.size() == 2);
        assertEquals("United Arab Emirates", SingletonClass.getinstance().countries.get(1).name);
        assertEquals("en_US", SingletonClass.getinstance().currencies.get(1).locale);
        // USD and AED are both default: the first one wins
        assertEquals(1, SingletonClass.getinstance().currencyIndexPosition);
    }

    @Test
    public void emptyRepliesKeepTheLists() throws Exception {
        AtomicInteger served = new AtomicInteger();
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
            served.incrementAndGet();
        });
        empty.start();
        String stub = System.getProperty("server");
        System.setProperty("server", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        try {
            waitFor(() -> SingletonClass.getinstance().currencies.size() == 3 && SingletonClass.getinstance().countries.size() == 2);
            app.onCreate();
            Currency currency = new Currency();
            LocationHelper.Country country = new LocationHelper.Country();
            SingletonClass.getinstance().currencies.add(currency);
            SingletonClass.getinstance().countries.add(country);
            waitFor(() -> served.get() == 2);
            idleFor(100);
            assertSame(currency, SingletonClass.getinstance().currencies.get(0));
            assertSame(country, SingletonClass.getinstance().countries.get(0));
        } finally {
            System.setProperty("server", stub);
            empty.stop(0);
        }
    }

    @Test
    public void pauseSavesStateThatARecreatedScreenRestores() throws Exception {
        Intent main = splashToMain();
        SingletonClass.getinstance().userId = "7";
        Robolectric.buildActivity(MainActivity.class, main).setup().pause();
        SingletonClass.initinstance(); // the process was recreated: settings are empty
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("7", SingletonClass.getinstance().userId);
        assertEquals(System.getProperty("server"), SingletonClass.getinstance().settings.get("cdn"));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void nothingSavedRestartsAtSplash() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = nextStarted();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushAlertOpens800msAfterResumeAndOkMarksItSeen() throws Exception {
        Intent main = splashToMain();
        PrefManager.setPushTitle(app, "Gold rate");
        PrefManager.setPushMessage(app, "Rates changed today");
        PrefManager.setPushMode(app, "offer");
        Robolectric.buildActivity(MainActivity.class, main).setup();
        idleFor(700); // setup() itself moves the clock a little past the resume
        assertNull(nextStarted());
        idleFor(100);
        Intent alert = nextStarted();
        assertEquals(PushAlertActivity.class.getName(), alert.getComponent().getClassName());

        open(PushAlertActivity.class, alert);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rates changed today", dialog.<android.widget.TextView>findViewById(android.R.id.message).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("simple", PrefManager.getPushMode(app));
    }

    @Test
    public void pushAlertSkippedWhereTheRulesSayNo() throws Exception {
        Intent main = splashToMain();
        Robolectric.buildActivity(MainActivity.class, main).setup(); // mode simple
        PrefManager.setPushMode(app, "offer");
        Robolectric.buildActivity(CheckoutFavourite.class).setup();
        Robolectric.buildActivity(DeepLinkActivity.class).setup();
        PrefManager.setPushMode(app, "myc");
        Robolectric.buildActivity(LoginActivity.class).setup();
        idleFor(1000);
        assertNull(nextStarted());

        PrefManager.getSp(app).edit().putString("firstlogin", "1").commit();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        idleFor(1000);
        assertNull(nextStarted());
    }

    @Test
    public void laterResumeCancelsTheEarlierAlert() throws Exception {
        Intent main = splashToMain();
        PrefManager.setPushMode(app, "offer");
        Robolectric.buildActivity(MainActivity.class, main).setup();
        idleFor(500);
        Robolectric.buildActivity(LoginActivity.class).setup(); // Login shows alerts in mode "offer"
        idleFor(500);
        assertNull(nextStarted());
        idleFor(300);
        assertEquals(PushAlertActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }
}
