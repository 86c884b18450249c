/*
 * Fetches a product list from the server's Products/FullScreen endpoint and shows one entry of it
 * in a FullScreenFragment that fills the activity. The request forwards the company code, the
 * signed-in user id from SingletonClass and five string extras unchanged. The int extra
 * matrix_position picks which entry of the reply's "products" array is shown. No layout is set
 * until the reply arrives, and a failed request, an unparsable reply or a position past the end
 * all end in the same centred no-product text.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.fragment.FullScreenFragment;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the products its extras name (a scanned code, a category or a catalogue) and shows the one
 * at matrix_position.
 */
public class FullScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Product");
        Intent intent = getIntent();
        // Defaults to 0, the first product, when the extra is absent.
        final int position = intent.getIntExtra("matrix_position", 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", Constants.getCompanyCode());
        params.put("user_id", SingletonClass.getinstance().userId);
        for (String key : new String[]{"mode", "cat_id", "product_id", "sort", "which_master"}) {
            // A missing extra is sent as the text "null", since String.valueOf turns a null
            // reference into that word.
            params.put(key, String.valueOf(intent.getStringExtra(key)));
        }
        NetworkCommunication net = new NetworkCommunication(this);
        JfServer.request(this, net.Server + net.Folder + "Products/FullScreen", params, "FullScreen", "FullScreen", new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray products = new JSONObject(result).getJSONArray("products");
                    if (position < products.length()) {
                        // commitAllowingStateLoss lets the fragment be placed even if the reply
                        // lands after the activity has saved its state, where commit would throw.
                        getSupportFragmentManager().beginTransaction()
                                .replace(android.R.id.content, FullScreenFragment.newInstance(products.getJSONObject(position).toString()))
                                .commitAllowingStateLoss();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showNoProduct();
            }

            @Override
            public void onError(VolleyError error) {
                showNoProduct();
            }
        });
    }

    private void showNoProduct() {
        TextView tv = new TextView(this);
        tv.setText("No product found");
        tv.setGravity(Gravity.CENTER);
        setContentView(tv);
    }
}
