/*
 * Sets up app-wide state when the process starts. It initialises the shared SingletonClass,
 * configures OneSignal push handling and Freshchat, and, if a connection is present, sends two
 * requests whose responses fill the singleton's currency and country lists. A lifecycle listener
 * then does the rest: it counts started activities and saves the singleton as JSON into private
 * preferences on every pause. When an activity is created while the singleton's settings are
 * empty, it restores from that saved copy. On resume it may schedule a PushAlertActivity launch
 * after 800 ms, depending on the stored push mode and the current screen.
 */
package com.evravan.jewelflowpro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.multidex.MultiDex;

import com.android.volley.VolleyError;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.evravan.jewelflowpro.helper.AppSignatureHelper;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.FreshchatCustomImageLoader;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.Logger;
import com.evravan.jewelflowpro.helper.PrefManager;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Currency;
import com.evravan.jewelflowpro.models.LocationHelper;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.pushNotification.PushAlertActivity;
import com.evravan.jewelflowpro.pushNotification.PushNotificationOpenedHandler;
import com.evravan.jewelflowpro.pushNotification.PushNotificationWillShowInFg;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalApplication extends Application {

    /**
     * Holds the most recently created activity; it is assigned only in onActivityCreated and is
     * not cleared when that activity is destroyed.
     */
    public Activity currentActivity;
    /**
     * Rises in onActivityStarted and falls in onActivityStopped, so it counts activities that are
     * started but not yet stopped. For example, A starts (1), B starts (2), then A stops (1).
     */
    public static int totalActiveActivity = 0;
    /**
     * Becomes true when SplashActivity resumes. It is reset to false only in reloadSettingFromSp,
     * when no saved copy exists and the splash screen is relaunched.
     */
    public static boolean isAppRunning = false;

    /**
     * The preferences file and key below are shared by the writer in onActivityPaused and the
     * reader in reloadSettingFromSp, so both must use the same values.
     */
    private final String PREF_NAME = "SingletonClass";
    private final String KEY_CLASS_DATA = "classData";

    private NetworkCommunication net;
    /**
     * Created on the first resume that qualifies for a push alert. The runnable is kept so a later
     * resume can cancel a launch that is still pending.
     */
    private Handler handler;
    private Runnable runnable;


    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before anything calls SingletonClass.getinstance(), including the fetch
        // callbacks and lifecycle callbacks registered below.
        SingletonClass.initinstance(); // Initializing Singleton Class to work everywhere

        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        appSignatureHelper.getAppSignatures();
        // Verbose Logging set to help debug issues
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(getApplicationContext());
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        /**
         * handle push opened action and push display while app is in foreground
         * */
        OneSignal.setNotificationOpenedHandler(new PushNotificationOpenedHandler(getApplicationContext()));
        OneSignal.setNotificationWillShowInForegroundHandler(new PushNotificationWillShowInFg(getApplicationContext()));

        /**
         * if user disable push notification from setting :: if true then it will not receive push alerts
         * */
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);

        // Passing false lets in-app messages display rather than holding them back.
        OneSignal.pauseInAppMessages(false);

        // Disable/Enable Location Tracking by OneSignal
        OneSignal.setLocationShared(false);

        // CodeStarts : Initializing Freshchat
        // Your app credentials from freshchat portal
        FreshchatConfig freshchatConfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
        freshchatConfig.setCameraCaptureEnabled(true);
        freshchatConfig.setGallerySelectionEnabled(true);

        // The token is passed to Freshchat only when OneSignal already has one; if it is null at
        // this point, Freshchat gets no token from this method.
        if (OneSignal.getDeviceState().getPushToken() != null) {
            Freshchat.getInstance(getApplicationContext()).setPushRegistrationToken(OneSignal.getDeviceState().getPushToken());
        }
        // The image loader is set before init so Freshchat is configured with it from the start.
        Freshchat.setImageLoader(new FreshchatCustomImageLoader(getBaseContext()));
        Freshchat.getInstance(getApplicationContext()).init(freshchatConfig);
        // CodeEnds : Initializing Freshchat

        // Initializing Volley Network Communication Helper
        net = new NetworkCommunication(getApplicationContext());

        // If the device is offline at startup, neither list is requested, and nothing in this
        // class requests them again later.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            fetchCurrency();
            fetchCountries();
        }
        // Application LifeCycle Handler
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // The platform calls onActivityPreCreated only from Android Q onwards, so recovery
            // runs here on Q+ and in onActivityCreated on older versions. The opposite version
            // checks keep it from running twice.
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Logger.d("SINGLETON", "Setting recovery called from onActivityPreCreated");
                    reloadSettingFromSp(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Orientation is applied to every activity as it is created.
                Common.init().setActivityOrientation(activity);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    Logger.d("SINGLETON", "Setting recovery called from onActivityCreated");
                    reloadSettingFromSp(activity);
                }
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Paired with the decrement in onActivityStopped; see totalActiveActivity.
                totalActiveActivity++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

                // Only the splash screen marks the app as running.
                if (activity instanceof SplashActivity) {
                    isAppRunning = true;
                }

                // Set font scale for all screen widths to avoid overwrite by Device
                Common.init().adjustFontScale(activity, getResources().getConfiguration());

                // push notification which is in mode 'simple' is not here
                if (!PrefManager.getPushMode(getApplicationContext()).equalsIgnoreCase("simple")) {

                    // no push display on these screens
                    if (!(activity instanceof SplashActivity) && !(activity instanceof DeepLinkActivity)
                            && !(activity instanceof PushAlertActivity)
                            && !(activity instanceof CheckoutFavourite)) {

                        // Skips the alert when the push mode is myc, FEATURED_LOGIN or KAM_STATUS
                        // and the screen is Login or Registration. For example, with mode "myc" on
                        // LoginActivity nothing is scheduled, but the same mode on any other
                        // eligible screen schedules the alert.
                        if (!(
                                (PrefManager.getPushMode(getApplicationContext())
                                        .equalsIgnoreCase("myc")
                                        || PrefManager.getPushMode(getApplicationContext()).equalsIgnoreCase("FEATURED_LOGIN")
                                        || PrefManager.getPushMode(getApplicationContext()).equalsIgnoreCase("KAM_STATUS"))

                                        && ((activity instanceof LoginActivity)
                                        || (activity instanceof RegistrationActivity)
                                )
                        )) {

                            // to avoid pushAlert on Login and Reg screen for first time login
                            if (!PrefManager.getSp(getApplicationContext())
                                    .getString("firstlogin", "0")
                                    .equalsIgnoreCase("1")) {

                                // Bound to the main looper, so the runnable runs on the UI thread.
                                if (handler == null) handler = new Handler(Looper.getMainLooper());

                                // kill same runnable if not killed
                                if (runnable != null) {
                                    // Cancels a launch still pending from an earlier resume. If
                                    // screen A resumes and screen B resumes within 800 ms, only
                                    // B's runnable starts PushAlertActivity, so the alert opens
                                    // once.
                                    handler.removeCallbacks(runnable);
                                }

                                // handling OneSignalPush on all Activitys
                                Logger.d("ONESIGNAL ON RESUME OF ", activity.getClass().getSimpleName());
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.d("ONESIGNAL PUSH ACT STARTED ON ", activity.getClass().getSimpleName());
                                        Intent intent = new Intent(getApplicationContext(), PushAlertActivity.class);
                                        // FLAG_ACTIVITY_NEW_TASK is required because the launch
                                        // uses the application context rather than an activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                    }
                                };
                                // The 800 ms delay gives the resumed screen time to appear, and
                                // gives a quick follow-up resume the chance to cancel this launch.
                                handler.postDelayed(runnable, 800);
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // saving the singleton state whenever an activity pauses
                Gson gson = new Gson();
                // Serialises the whole singleton. Each pause overwrites the previous copy, and
                // apply() writes it to disk asynchronously.
                String jsonString = gson.toJson(SingletonClass.getinstance());
                SharedPreferences.Editor editor = getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit();
                editor.putString(KEY_CLASS_DATA, jsonString);
                editor.apply();

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Paired with the increment in onActivityStarted; see totalActiveActivity.
                totalActiveActivity--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any
        // initialisation code in onCreate runs.
        MultiDex.install(this);
    }

    /**
     * @param activity device recreate called activity
     *                 Check whether the singleton has data or not, if singleton has data then no need to reload from shared preferences
     */
    private void reloadSettingFromSp(Activity activity) {
        // Splash and deep-link screens are excluded, so they proceed even when the singleton is
        // empty.
        if (!(activity instanceof SplashActivity) && !(activity instanceof DeepLinkActivity)) {

            // Recovery happens only when the instance is null or its settings map is null or
            // empty. A populated singleton is left untouched.
            if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null || SingletonClass.getinstance().settings.size() == 0) {

                Logger.d("SINGLETON", "SINGLETONE or Setting is empty, Recovering last state from Sp");
                String strdata = getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString(KEY_CLASS_DATA, "");
                // saved setting found in sp
                if (strdata != null && !strdata.equalsIgnoreCase("")) {
                    // Replaces the whole instance with the deserialised copy, so fields such as
                    // currencies and countries also come back as they were at the last pause.
                    SingletonClass.setInstance(new Gson().fromJson(strdata, SingletonClass.class));
                } else {
                    // splash never called on app launch so call now & kill this
                    isAppRunning = false;
                    // With no saved copy, the task is cleared and the app restarts at
                    // SplashActivity. The current activity is then finished so it is not left
                    // running without settings.
                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    activity.finish();
                }
            }
        }
    }

    private void fetchCurrency() {
        // The endpoint is built from NetworkCommunication's server and folder fields, so net must
        // be created before this runs.
        String url = net.Server + net.Folder + "Currency";
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", "countries");
        params.put("company_code", Constants.getCompanyCode());

        JfServer.requestOnCtx(getApplicationContext(), url, params, "GlobalApplication", "Currency", new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray arr = new JSONArray(result);
                    // An empty array leaves any existing currency list and index unchanged.
                    if (arr.length() > 0) {
                        // The list is replaced before parsing. If a later object lacks a key,
                        // getString throws and the list keeps only the entries added so far; for
                        // example, a third entry missing "rate" leaves two currencies.
                        SingletonClass.getinstance().currencies = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            Currency currency = new Currency();
                            currency.id = obj.getString("id");
                            currency.currency = obj.getString("currency");
                            currency.locale = obj.getString("ios_locale");
                            currency.rate = obj.getString("rate");
                            currency.isDefault = obj.getString("default");
                            SingletonClass.getinstance().currencies.add(currency);
                        }

                        /* set display currency into singleton from sharedPrefs if available
                         * otherwise set 'default' currency from SingletonClass.currencies
                         * */
                        SharedPreferences sp = getSharedPreferences("jewelflow_currency_data", Context.MODE_PRIVATE);

                        // Finds the first currency whose default flag is "1". With flags
                        // "0","1","0" the index is 1; if none is marked, it stays 0.
                        int defaultCurrencyIndex = 0;
                        if (SingletonClass.getinstance().currencies != null) {
                            for (int c = 0; c < SingletonClass.getinstance().currencies.size(); c++) {
                                if (SingletonClass.getinstance().currencies.get(c).isDefault.equalsIgnoreCase("1")) {
                                    defaultCurrencyIndex = c;
                                    break;
                                }
                            }
                            // A saved "currency" preference takes precedence. Otherwise the
                            // default index from the loop above is used, passed through as a
                            // string and parsed back to an int.
                            SingletonClass.getinstance().currencyIndexPosition = Integer.parseInt(sp.getString("currency", "" + defaultCurrencyIndex));
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, so the singleton keeps whatever was assigned
                    // before the exception.
                    e.printStackTrace();
                }
            }

            // Request errors are ignored, so a failed fetch leaves the singleton unchanged.
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onRequestStart() {
            }
        });
    }

    private void fetchCountries() {
        // Requests the country list for the current company; the empty id parameter is sent as
        // shown.
        String url = net.Server + net.Folder + "UserRegistration/get_loc_data";
        HashMap<String, String> params = new HashMap<>();
        params.put("table", "countries");
        params.put("id", "");
        params.put("company_code", Constants.getCompanyCode());

        JfServer.requestOnCtx(getApplicationContext(), url, params, "GlobalApplication", "get_countries", new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray arr = new JSONArray(result);
                    // As with currencies, an empty response keeps the previous list, and a missing
                    // "id" or "name" stops parsing with a partial list.
                    if (arr.length() > 0) {
                        // The list is assigned before the loop fills it, so readers of the
                        // singleton can see it while it is still being built.
                        SingletonClass.getinstance().countries = new ArrayList<LocationHelper.Country>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            LocationHelper.Country cobj = new LocationHelper.Country();
                            cobj.id = obj.getString("id");
                            cobj.name = obj.getString("name");
                            SingletonClass.getinstance().countries.add(cobj);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors and request start are both ignored, so countries stay as they were if this
            // request fails.
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onRequestStart() {
            }
        });
    }

}
