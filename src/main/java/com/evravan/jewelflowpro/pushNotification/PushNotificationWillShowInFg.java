package com.evravan.jewelflowpro.pushNotification;

import android.content.Context;

import com.evravan.jewelflowpro.helper.PrefManager;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * A push arriving while the app is open: saved for PushAlertActivity, then shown as usual.
 */
public class PushNotificationWillShowInFg implements OneSignal.OSNotificationWillShowInForegroundHandler {
    private final Context context;

    public PushNotificationWillShowInFg(Context context) {
        this.context = context;
    }

    @Override
    public void notificationWillShowInForeground(OSNotificationReceivedEvent event) {
        save(context, event.getNotification());
        event.complete(event.getNotification());
    }

    /**
     * Keeps title, message and mode (the "mode" of the push's data, "simple" when it has none).
     */
    static void save(Context context, OSNotification notification) {
        JSONObject data = notification.getAdditionalData();
        PrefManager.setPushTitle(context, notification.getTitle());
        PrefManager.setPushMessage(context, notification.getBody());
        PrefManager.setPushMode(context, data == null ? "simple" : data.optString("mode", "simple"));
    }
}
