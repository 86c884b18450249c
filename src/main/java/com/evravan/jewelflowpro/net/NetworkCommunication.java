/*
 * Holds the server base address and folder that callers append an API name to, and one shared
 * Volley queue tied to the application context.
 */
package com.evravan.jewelflowpro.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.Constants;

public class NetworkCommunication {
    /**
     * Constants.SERVER, unless the JVM system property "server" points elsewhere (runs and tests).
     */
    public String Server = System.getProperty("server", Constants.SERVER);
    public String Folder = Constants.FOLDER;

    private static RequestQueue queue;
    private static Context queueContext;

    public NetworkCommunication(Context context) {
        // Makes sure the shared queue exists before any request is sent.
        getQueue(context);
    }

    /**
     * Returns the shared queue. It is built on first use, or rebuilt when the application context
     * differs, in which case the old queue is stopped first. The method is synchronized so two
     * threads cannot build two queues.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        Context app = context.getApplicationContext();
        if (queue == null || queueContext != app) {
            if (queue != null) queue.stop();
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return queue;
    }
}
