package com.evravan.jewelflowpro;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.fragment.HomeFragment;
import com.evravan.jewelflowpro.helper.HomeScreenPopups;
import com.evravan.jewelflowpro.helper.JfGuide;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.PrefManager;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.interfaces.OnProductAddRemoveToCart;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: HomeFragment below a row of buttons (currency, scan, my catalogues, PDF catalogues).
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Told when a cart change started from a featured product has been saved.
     */
    public static OnProductAddRemoveToCart onProductAddRemoveToCartFromFeatured;
    /**
     * The popups of the last home reply; null when there are none.
     */
    public HomeScreenPopups homeScreenPopups;
    private NetworkCommunication net;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        net = new NetworkCommunication(this);
        findViewById(R.id.btn_currency).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCurrencyDialog();
            }
        });
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, CartQrCodeScanner.class));
            }
        });
        findViewById(R.id.btn_my_catalogue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyCatalogueActivity.class));
            }
        });
        findViewById(R.id.btn_pdf_catalogue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyCatalogueActivity.class).putExtra("mode", "pdf"));
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, new HomeFragment()).commit();
        }
    }

    /**
     * Called when the home data is in: the guide the first time, else the popups straight away.
     */
    public void onHomeLoaded() {
        SharedPreferences sp = PrefManager.getSp(this);
        if (Constants.SHOW_GUIDE && !sp.getBoolean("guide_shown", false)) {
            sp.edit().putBoolean("guide_shown", true).apply();
            new JfGuide(this, getResources().getStringArray(R.array.guide_steps), new MainActivity$3(this)).start();
        } else if (homeScreenPopups != null) {
            homeScreenPopups.showDialog();
        }
    }

    private void showCurrencyDialog() {
        SharedPreferences sp = getSharedPreferences("jewelflow_currency_data", MODE_PRIVATE);
        SingletonClass s = SingletonClass.getinstance();
        if (s.currencies.size() < 2) return; // not loaded yet
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_currency);
        ImageView ivInr = dialog.findViewById(R.id.ivInr);
        ImageView ivUsd = dialog.findViewById(R.id.ivUsd);
        ((TextView) dialog.findViewById(R.id.tvInr)).setText(s.currencies.get(0).currency);
        ((TextView) dialog.findViewById(R.id.tvUsd)).setText(s.currencies.get(1).currency);
        int grey = getResources().getColor(R.color.grey_80);
        ivInr.setColorFilter(s.currencyIndexPosition == 0 ? s.getHighlightColor() : grey);
        ivUsd.setColorFilter(s.currencyIndexPosition == 1 ? s.getHighlightColor() : grey);
        ivInr.setOnClickListener(new MainActivity$56(this, sp, ivInr, ivUsd, dialog));
        ivUsd.setOnClickListener(new MainActivity$57(this, sp, ivInr, ivUsd, dialog));
        dialog.show();
    }

    public void addToCartShortlist(String userId, String table, String id, String qty, String mode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("table", table);
        map.put("id", id);
        map.put("qty", qty);
        map.put("mode", mode);
        cartRequest("Cart/AddToCart", map);
    }

    public void removeToCartShortList(String table, String userId, String id, String whichMaster) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("table", table);
        map.put("id", id);
        map.put("which_master", whichMaster);
        cartRequest("Cart/RemoveFromCart", map);
    }

    private void cartRequest(String api, HashMap<String, String> map) {
        map.put("company_code", Constants.getCompanyCode());
        JfServer.request(this, net.Server + net.Folder + api, map, "MainActivity", api, new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("error")) {
                        JfToast.makeText(MainActivity.this, obj.getString("error"), Toast.LENGTH_LONG);
                        return;
                    }
                    SingletonClass.getinstance().readInCartIds(obj);
                    if (onProductAddRemoveToCartFromFeatured != null) {
                        onProductAddRemoveToCartFromFeatured.onSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                JfToast.makeText(MainActivity.this, "Server error, Please try after some time", Toast.LENGTH_LONG);
            }
        });
    }
}
