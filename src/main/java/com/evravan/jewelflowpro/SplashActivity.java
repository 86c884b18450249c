/*
 * Fetches the company's settings from the server behind a bare progress bar, copies each top-level
 * key of the reply into the SingletonClass settings map, then starts MainActivity and closes
 * itself. Other screens read values such as "cdn" from that map.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the company's settings into SingletonClass, then opens the main screen.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is only a spinner; on an error or an unparsable reply it stays up, since
        // neither path retries or moves on.
        setContentView(new ProgressBar(this));
        getWindow().getDecorView().setBackgroundColor(Constants.SPLASH_BG);
        NetworkCommunication net = new NetworkCommunication(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", Constants.getCompanyCode());
        JfServer.requestOnCtx(this, net.Server + net.Folder + "Settings", params, "Splash", "Settings", new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Checked first so an error reply is never copied into the settings.
                    if (obj.has("error")) {
                        JfToast.makeText(SplashActivity.this, obj.getString("error"), Toast.LENGTH_LONG);
                        return;
                    }
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Values go through getString, so each is stored as text, and a key
                        // already present is overwritten.
                        SingletonClass.getinstance().settings.put(key, obj.getString(key));
                    }
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // finish keeps the splash out of the back stack, so Back from the main screen
                    // does not return here.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                JfToast.makeText(SplashActivity.this, "Server error, Please try after some time", Toast.LENGTH_LONG);
            }
        });
    }
}
