/*
 * Runs the home screen: it hosts HomeFragment and wires four buttons, one opening a currency
 * chooser and three starting the scanner or the catalogue list in its user or PDF mode. Once the
 * home data is in, onHomeLoaded either starts a one-time guide, whose finish listener posts the
 * popups after a delay, or shows the popups at once. Cart adds and removals both go through
 * cartRequest, which posts to the server, refreshes the cart ids in SingletonClass and then calls
 * the static featured-product listener. The static nested classes hold their activity,
 * preferences, views and dialog as explicit fields.
 */
package com.evravan.jewelflowpro;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.evravan.jewelflowpro.interfaces.GuideListener;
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
    /**
     * Built in onCreate and reused for every cart request, so cartRequest must not run before
     * onCreate.
     */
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
        // On recreation the fragment manager restores HomeFragment itself; adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, new HomeFragment()).commit();
        }
    }

    /**
     * Called when the home data is in: the guide the first time, else the popups straight away.
     */
    public void onHomeLoaded() {
        SharedPreferences sp = PrefManager.getSp(this);
        // Constants.SHOW_GUIDE turns the guide off entirely; with it on, the guide runs only while
        // the "guide_shown" preference is still false.
        if (Constants.SHOW_GUIDE && !sp.getBoolean("guide_shown", false)) {
            // The flag is saved before the guide starts, so leaving mid-guide still counts as
            // shown and the guide does not return on later loads.
            sp.edit().putBoolean("guide_shown", true).apply();
            // Popups are not shown on this branch; PopupsAfterGuideListener shows them only once
            // the guide finishes.
            new JfGuide(this, getResources().getStringArray(R.array.guide_steps), new PopupsAfterGuideListener(this)).start();
        } else if (homeScreenPopups != null) {
            homeScreenPopups.showDialog();
        }
    }

    private void showCurrencyDialog() {
        // The currency choice lives in its own preferences file, "jewelflow_currency_data",
        // separate from the PrefManager preferences that hold the guide flag.
        SharedPreferences sp = getSharedPreferences("jewelflow_currency_data", MODE_PRIVATE);
        SingletonClass s = SingletonClass.getinstance();
        // The dialog reads indexes 0 and 1, so with fewer than two currencies the button does
        // nothing.
        if (s.currencies.size() < 2) return; // not loaded yet
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_currency);
        ImageView ivInr = dialog.findViewById(R.id.ivInr);
        ImageView ivUsd = dialog.findViewById(R.id.ivUsd);
        ((TextView) dialog.findViewById(R.id.tvInr)).setText(s.currencies.get(0).currency);
        ((TextView) dialog.findViewById(R.id.tvUsd)).setText(s.currencies.get(1).currency);
        int grey = getResources().getColor(R.color.grey_80);
        // The current choice gets the highlight colour and the other icon goes grey; for example
        // currencyIndexPosition 1 leaves ivInr grey and tints ivUsd, and any index other than 0 or
        // 1 greys both.
        ivInr.setColorFilter(s.currencyIndexPosition == 0 ? s.getHighlightColor() : grey);
        ivUsd.setColorFilter(s.currencyIndexPosition == 1 ? s.getHighlightColor() : grey);
        // Each listener gets the dialog so it can close the chooser after saving the choice.
        ivInr.setOnClickListener(new FirstCurrencyClickListener(this, sp, ivInr, ivUsd, dialog));
        ivUsd.setOnClickListener(new SecondCurrencyClickListener(this, sp, ivInr, ivUsd, dialog));
        dialog.show();
    }

    /**
     * The argument order differs from removeToCartShortList, which takes table before userId;
     * callers must match each signature.
     */
    public void addToCartShortlist(String userId, String table, String id, String qty, String mode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("table", table);
        map.put("id", id);
        map.put("qty", qty);
        map.put("mode", mode);
        cartRequest("Cart/AddToCart", map);
    }

    /**
     * Sends which_master instead of qty and mode; the reply is handled exactly as for an add.
     */
    public void removeToCartShortList(String table, String userId, String id, String whichMaster) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("table", table);
        map.put("id", id);
        map.put("which_master", whichMaster);
        cartRequest("Cart/RemoveFromCart", map);
    }

    private void cartRequest(String api, HashMap<String, String> map) {
        // company_code is put into the caller's own map, so that map holds this key after the
        // call.
        map.put("company_code", Constants.getCompanyCode());
        JfServer.request(this, net.Server + net.Folder + api, map, "MainActivity", api, new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // An error reply leaves the cart ids untouched and does not notify the
                    // featured listener.
                    if (obj.has("error")) {
                        JfToast.makeText(MainActivity.this, obj.getString("error"), Toast.LENGTH_LONG);
                        return;
                    }
                    // The singleton is updated from this reply before the listener runs, so
                    // anything the listener redraws reads the new cart ids.
                    SingletonClass.getinstance().readInCartIds(obj);
                    // The listener is static and this class never clears it, so the last one
                    // assigned is told of every later successful add or removal, whoever started
                    // it.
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

    /**
     * Guide callbacks for MainActivity; only finishing the guide does anything.
     */
    static class PopupsAfterGuideListener implements GuideListener {
        /**
         * Held so the delayed popup can reach the activity's homeScreenPopups after the guide.
         */
        final MainActivity mainActivity;

        PopupsAfterGuideListener(final MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public void onGuideStart(final int nextMsg) {
        }

        @Override
        public void onGuideNext(final int nextMsg) {
        }

        @Override
        public void onGuidePrev(final int prevMsg) {
        }

        @Override
        public void onGuideSkip() {
        }

        @Override
        public void onGuideFinish() {
            // The popups appear 500 ms after the guide ends, and only if they exist.
            if (mainActivity.homeScreenPopups != null) {
                // The runnable keeps this listener, and through it the activity, alive until the
                // delay passes.
                new Handler(Looper.getMainLooper()).postDelayed(new ShowPopupsRunnable(this), 500L);
            }
        }
    }

    /**
     * Shows the home-screen popups once the delay after the guide has passed.
     */
    static class ShowPopupsRunnable implements Runnable {
        /**
         * Reaches the activity through the listener instead of holding it directly.
         */
        final PopupsAfterGuideListener listener;

        ShowPopupsRunnable(final PopupsAfterGuideListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // homeScreenPopups is read again here, 500 ms after the check in onGuideFinish, so it
            // uses whatever the field holds at that moment.
            listener.mainActivity.homeScreenPopups.showDialog();
        }
    }

    /**
     * Selects the currency at index 0, shown by ivInr, and stores it as the display currency.
     */
    static class FirstCurrencyClickListener implements View.OnClickListener {
        /**
         * Both icons and the dialog are kept so one click can recolour the pair and close the
         * chooser.
         */
        final MainActivity mainActivity;
        final SharedPreferences sp;
        final ImageView ivInr;
        final ImageView ivUsd;
        final Dialog dialog;

        FirstCurrencyClickListener(final MainActivity mainActivity, final SharedPreferences sp, final ImageView ivInr, final ImageView ivUsd, final Dialog dialog) {
            this.mainActivity = mainActivity;
            this.sp = sp;
            this.ivInr = ivInr;
            this.ivUsd = ivUsd;
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v) {
            // Setting the singleton index switches the displayed currency for this run; the
            // preferences below carry the choice to later launches.
            SingletonClass.getinstance().currencyIndexPosition = 0;
            final SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                // Stored as a string because GlobalApplication reads "currency" back with getString
                // and parses it; the matching locale is saved alongside.
                editor.putString("currency", "0");
                editor.putString("locale", SingletonClass.getinstance().currencies.get(0).locale);
                editor.apply();
            }
            // The chosen icon takes the highlight colour and the other turns grey.
            ivInr.setColorFilter(SingletonClass.getinstance().getHighlightColor());
            ivUsd.setColorFilter(mainActivity.getResources().getColor(R.color.grey_80));
            // The toast uses the label at index 0 of the singleton's currency list.
            JfToast.makeText(mainActivity, "Currency changed to " + SingletonClass.getinstance().currencies.get(0).currency, Toast.LENGTH_SHORT);
            dialog.dismiss();
        }
    }

    /**
     * Selects the currency at index 1, shown by ivUsd. This needs the currency list to hold at least
     * two entries.
     */
    static class SecondCurrencyClickListener implements View.OnClickListener {
        /**
         * Mirrors FirstCurrencyClickListener with index 1, so the highlight goes to ivUsd and
         * ivInr turns grey.
         */
        final MainActivity mainActivity;
        final SharedPreferences sp;
        final ImageView ivInr;
        final ImageView ivUsd;
        final Dialog dialog;

        SecondCurrencyClickListener(final MainActivity mainActivity, final SharedPreferences sp, final ImageView ivInr, final ImageView ivUsd, final Dialog dialog) {
            this.mainActivity = mainActivity;
            this.sp = sp;
            this.ivInr = ivInr;
            this.ivUsd = ivUsd;
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v) {
            SingletonClass.getinstance().currencyIndexPosition = 1;
            final SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                // Stored as a string because GlobalApplication reads "currency" back with getString
                // and parses it; the matching locale is saved alongside.
                editor.putString("currency", "1");
                // currencies.get(1) throws IndexOutOfBoundsException with fewer than two entries,
                // and showCurrencyDialog refuses to open in that case, so a click from that dialog
                // always finds index 1.
                editor.putString("locale", SingletonClass.getinstance().currencies.get(1).locale);
                editor.apply();
            }
            // The chosen icon takes the highlight colour and the other turns grey.
            ivInr.setColorFilter(mainActivity.getResources().getColor(R.color.grey_80));
            ivUsd.setColorFilter(SingletonClass.getinstance().getHighlightColor());
            JfToast.makeText(mainActivity, "Currency changed to " + SingletonClass.getinstance().currencies.get(1).currency, Toast.LENGTH_SHORT);
            dialog.dismiss();
        }
    }
}
