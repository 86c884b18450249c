/*
 * Sends form-encoded POST requests through the shared Volley queue and hands each reply to an
 * onJfSResponse callback. request first shows a blocking progress dialog, while requestOnCtx does
 * not. Both go through send, which closes any dialog and logs the reply under the given screen tag
 * and API name before calling back.
 */
package com.evravan.jewelflowpro.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.HashMap;
import java.util.Map;

public class JfServer {

    public interface onJfSResponse {
        void onSuccess(String result);

        void onError(VolleyError error);

        /**
         * An optional hook that send calls synchronously, before the request is queued.
         */
        default void onRequestStart() {
        }
    }

    /**
     * From a screen: a progress dialog shows until the reply is in.
     */
    public static void request(Activity activity, String url, HashMap<String, String> params, String screen, String api, onJfSResponse callback) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Please wait...");
        // The dialog cannot be cancelled, so the screen stays blocked until the reply or the error
        // closes it.
        dialog.setCancelable(false);
        dialog.show();
        send(activity, url, params, screen, api, callback, dialog);
    }

    /**
     * Without UI, e.g. from the application.
     */
    public static void requestOnCtx(Context context, String url, HashMap<String, String> params, String screen, String api, onJfSResponse callback) {
        send(context, url, params, screen, api, callback, null);
    }

    private static void send(Context context, String url, final HashMap<String, String> params, final String screen, final String api, final onJfSResponse callback, final ProgressDialog dialog) {
        callback.onRequestStart();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers on the main thread, so the dialog can be closed here. The
                // isShowing check skips a dialog that is already gone.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                Logger.d(screen, api + " : " + response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                Logger.d(screen, api + " failed : " + error);
                callback.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's own map, which Volley reads as the POST body when it sends.
                // Entries changed before then go out as changed.
                return params;
            }
        };
        NetworkCommunication.getQueue(context).add(request);
    }
}
