/*
 * Handles a tapped OneSignal notification. It first stores the notification's title, message and
 * mode through PushNotificationWillShowInFg.save. It then starts MainActivity when
 * GlobalApplication.isAppRunning is set, and SplashActivity otherwise.
 */
package com.evravan.jewelflowpro.pushNotification;

import android.content.Context;
import android.content.Intent;

import com.evravan.jewelflowpro.GlobalApplication;
import com.evravan.jewelflowpro.MainActivity;
import com.evravan.jewelflowpro.SplashActivity;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

/**
 * A tapped push: saved for PushAlertActivity, then the app is brought up.
 */
public class PushNotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {
    private final Context context;

    public PushNotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        PushNotificationWillShowInFg.save(context, result.getNotification());
        Intent intent = new Intent(context, GlobalApplication.isAppRunning ? MainActivity.class : SplashActivity.class);
        // This flag lets startActivity work when context is not an Activity, such as the
        // application, which Android otherwise refuses.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
