/*
 * Signs a user in against the server's UserLogin endpoint and records the session in
 * SingletonClass. The button reads both fields, and login rejects empty input locally before
 * posting the company code, username and password. A reply with an "error" key is shown as a toast
 * and keeps the screen open. A successful reply fills the user id, type, session id, catalogue
 * permission and cart ids, then sets loginFlag to "1" and finishes, returning to whatever activity
 * started this one.
 */
package com.evravan.jewelflowpro;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private EditText et_username, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Login");
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the username is trimmed; the password is sent exactly as typed, spaces
                // included.
                login(et_username.getText().toString().trim(), et_password.getText().toString());
            }
        });
    }

    private void login(String username, String password) {
        if (username.isEmpty() || password.isEmpty()) {
            JfToast.makeText(this, "Please enter username and password", Toast.LENGTH_SHORT);
            return;
        }
        NetworkCommunication net = new NetworkCommunication(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", Constants.getCompanyCode());
        params.put("username", username);
        params.put("password", password);
        JfServer.request(this, net.Server + net.Folder + "UserLogin", params, "Login", "UserLogin", new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("error")) {
                        JfToast.makeText(LoginActivity.this, obj.getString("error"), Toast.LENGTH_LONG);
                        return;
                    }
                    SingletonClass s = SingletonClass.getinstance();
                    s.userId = obj.getString("user_id");
                    s.userType = obj.getString("user_type");
                    s.session_id = obj.getString("session_id");
                    // Only the exact string "1" grants the catalogue permission; "0", "true" or
                    // anything else leaves it false.
                    s.is_allow_mycatalogue = obj.getString("is_allow_mycatalogue").equals("1");
                    s.readInCartIds(obj);
                    // loginFlag is set last, so a missing field that makes getString throw leaves
                    // the user not marked as logged in, though fields read before it keep their
                    // new values.
                    s.loginFlag = "1";
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                JfToast.makeText(LoginActivity.this, "Server error, Please try after some time", Toast.LENGTH_LONG);
            }
        });
    }
}
