/*
 * Builds the home screen. onCreateView binds the tab bar, the category area and a horizontal
 * featured-products list, then posts a "Home" request with the company code and user id. The view
 * is returned empty at once. HomeTabsListener fills it when the reply arrives, either through the
 * two tab buttons or through createHomeStyle1View.
 */
package com.evravan.jewelflowpro.fragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.Constants;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.GlideApp;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.DrawerItem;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home: category tabs or rows, and the featured products. HomeTabsListener fills it from "Home".
 */
public class HomeFragment extends Fragment {
    LinearLayout ll_tabs, ll_home;
    Button btn_tab_one, btn_tab_two;
    RecyclerView rv_featured;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ll_tabs = view.findViewById(R.id.ll_tabs);
        ll_home = view.findViewById(R.id.ll_home);
        btn_tab_one = view.findViewById(R.id.btn_tab_one);
        btn_tab_two = view.findViewById(R.id.btn_tab_two);
        rv_featured = view.findViewById(R.id.rv_featured);
        // The list is horizontal and not reversed, so featured products scroll sideways. Its
        // adapter is attached only once the reply is in.
        rv_featured.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        NetworkCommunication net = new NetworkCommunication(requireContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", Constants.getCompanyCode());
        params.put("user_id", SingletonClass.getinstance().userId);
        // requestOnCtx shows no progress dialog. The URL is the server base, then the folder, then
        // the API name "Home".
        JfServer.requestOnCtx(requireContext(), net.Server + net.Folder + "Home", params, "HomeFragment", "Home", new HomeTabsListener(this));
        return view;
    }

    /**
     * Returns a rounded rectangle filled with the given colour. setCornerRadius takes pixels, so
     * the radius of 15 is not scaled by screen density.
     */
    public Drawable make_back(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(15);
        return shape;
    }

    /**
     * One row (image, name) per category.
     */
    public void createHomeStyle1View(ArrayList<DrawerItem> list) {
        // Clearing first means a repeated reply replaces the rows instead of adding to them. An
        // empty list leaves the area blank.
        ll_home.removeAllViews();
        for (DrawerItem item : list) {
            View row = getLayoutInflater().inflate(R.layout.home_category_row, ll_home, false);
            ((TextView) row.findViewById(R.id.tv_cat_name)).setText(item.name);
            // Each row's image URL is the "cdn" setting plus the item's image path, with
            // default_img while loading and on failure.
            GlideApp.with(this)
                    .load(SingletonClass.getinstance().settings.get("cdn") + item.image)
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .into((ImageView) row.findViewById(R.id.iv_cat));
            ll_home.addView(row);
        }
    }
}
