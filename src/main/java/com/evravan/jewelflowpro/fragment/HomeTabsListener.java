/*
 * Turns the "Home" reply into shared state and home-screen views, in this order: in-cart ids, the
 * shared category list, the featured adapter, popups stored on MainActivity, tabs or rows, and
 * finally MainActivity's onHomeLoaded. A JSONException stops at the first missing key or bad
 * value. Steps before it stay applied, and onHomeLoaded is not called.
 */
package com.evravan.jewelflowpro.fragment;

import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.Constants;
import com.evravan.jewelflowpro.MainActivity;
import com.evravan.jewelflowpro.adapter.HotProductAdapter;
import com.evravan.jewelflowpro.helper.HomeScreenPopups;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.DrawerItem;
import com.evravan.jewelflowpro.models.Products;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "Home" reply: categories, in-cart ids, featured products and popups.
 */
class HomeTabsListener implements JfServer.onJfSResponse {
    final HomeFragment homeFragment;

    HomeTabsListener(final HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onSuccess(String result) {
        // A reply that arrives after the fragment has been removed is dropped, since
        // requireActivity below would throw.
        if (!homeFragment.isAdded()) return;
        try {
            JSONObject obj = new JSONObject(result);
            SingletonClass s = SingletonClass.getinstance();
            s.readInCartIds(obj);

            JSONArray categories = obj.getJSONArray("categories");
            // A new list replaces the shared one, so anyone still holding the old list keeps the
            // previous categories.
            s.designMasterCategoryList = new ArrayList<>();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                DrawerItem item = new DrawerItem();
                item.id = c.getString("id");
                item.name = c.getString("name");
                item.image = c.getString("image");
                s.designMasterCategoryList.add(item);
            }

            JSONArray featured = obj.getJSONArray("featured");
            ArrayList<Products> products = new ArrayList<>();
            for (int i = 0; i < featured.length(); i++) {
                JSONObject f = featured.getJSONObject(i);
                Products p = new Products();
                p.designMasterId = f.getString("id");
                p.designType = f.getString("design_type");
                p.designNo = f.getString("design_no");
                p.image = f.getString("image");
                p.min_order_quantity = f.getString("min_order_quantity");
                products.add(p);
            }
            MainActivity main = (MainActivity) homeFragment.requireActivity();
            homeFragment.rv_featured.setAdapter(new HotProductAdapter(main, products));

            JSONArray popups = obj.getJSONArray("popups");
            // An empty popups array sets MainActivity's popups to null rather than keeping earlier
            // ones.
            main.homeScreenPopups = popups.length() > 0 ? new HomeScreenPopups(main, popups) : null;

            // Tabs are used only when the mixed style is on and there are exactly two categories.
            // For example, three categories fall through to the row layout.
            if (Constants.HAS_MIXED_HOMESCREEN_STYLE && s.designMasterCategoryList.size() == 2) {
                Button btn1 = homeFragment.btn_tab_one;
                Button btn2 = homeFragment.btn_tab_two;
                btn1.setText(s.designMasterCategoryList.get(0).name);
                btn2.setText(s.designMasterCategoryList.get(1).name);
                btn1.setOnClickListener(new HomeTabOneClickListener(this, btn1, btn2));
                btn2.setOnClickListener(new HomeTabTwoClickListener(this, btn1, btn2));
                // After the tabs are shown, sangam_selected_tab chooses which button is clicked. A
                // value of 1 clicks the second tab and any other value the first. performClick
                // runs that button's listener at once.
                homeFragment.ll_tabs.setVisibility(View.VISIBLE);
                (s.sangam_selected_tab == 1 ? btn2 : btn1).performClick();
            } else {
                homeFragment.ll_tabs.setVisibility(View.GONE);
                homeFragment.createHomeStyle1View(s.designMasterCategoryList);
            }
            main.onHomeLoaded();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request failures are ignored. The home stays as inflated, and onHomeLoaded is not called.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
