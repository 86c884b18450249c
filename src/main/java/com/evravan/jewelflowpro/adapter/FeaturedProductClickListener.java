/*
 * Toggles a featured product in the temporary cart when its row is tapped, or opens the login
 * screen if the user is not logged in. The product comes from the adapter's thmFeaturedProduct
 * list at the holder's current binding position. Its designType decides which in-cart id list is
 * checked. MainActivity is then asked to remove or add the item. A callback holding this listener
 * and the product is stored in the static MainActivity.onProductAddRemoveToCartFromFeatured, so
 * the hosting Activity must be a MainActivity for the casts to work.
 */
package com.evravan.jewelflowpro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.LoginActivity;
import com.evravan.jewelflowpro.MainActivity;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Products;

import java.util.ArrayList;

/**
 * Holds the row's holder, its adapter and the hosting Activity, so the position is resolved at
 * click time rather than at bind time.
 */
class FeaturedProductClickListener implements View.OnClickListener {
    final HotProductAdapter.ViewHolder viewHolder;
    final HotProductAdapter adapter;
    final Activity context;

    FeaturedProductClickListener(final HotProductAdapter.ViewHolder viewHolder, final HotProductAdapter adapter, final Activity context) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // A loginFlag of "0", compared ignoring case, means logged out; no cart call is made in
        // that case.
        if (SingletonClass.getinstance().loginFlag.equalsIgnoreCase("0")) {
            Intent i = new Intent(context, LoginActivity.class);
            context.startActivity(i);
        } else {
            Products products = adapter.thmFeaturedProduct.get(viewHolder.getBindingAdapterPosition());
            ArrayList<String> inCartIds;
            // Inventory items and design items keep separate in-cart id lists in SingletonClass,
            // so the same designMasterId is checked only against the list matching its designType.
            if (products.designType.equalsIgnoreCase("inventory_master")) {
                inCartIds = SingletonClass.getinstance().in_cart_id_list_inventory;
            } else {
                inCartIds = SingletonClass.getinstance().in_cart_id_list_design;
            }
            // Being present in the chosen list means a tap removes the item; being absent means a
            // tap adds it.
            if (inCartIds.contains(products.designMasterId)) {
                ((MainActivity) context).removeToCartShortList("temp_cart", SingletonClass.getinstance().userId, adapter.thmFeaturedProduct.get(viewHolder.getBindingAdapterPosition()).designMasterId, SingletonClass.getinstance().whichMaster);
                // The static callback is replaced on every tap, so only the latest featured tap
                // receives the result.
                MainActivity.onProductAddRemoveToCartFromFeatured = new FeaturedCartRemoveCallback(this, products);
            } else {
                ((MainActivity) context).addToCartShortlist(SingletonClass.getinstance().userId, "temp_cart", adapter.thmFeaturedProduct.get(viewHolder.getBindingAdapterPosition()).designMasterId, adapter.thmFeaturedProduct.get(viewHolder.getBindingAdapterPosition()).min_order_quantity, "only_main_product");
                // The add request sends the product's min_order_quantity as the quantity and the
                // fixed "only_main_product" mode.
                MainActivity.onProductAddRemoveToCartFromFeatured = new FeaturedCartAddCallback(this, products);
            }

        }
    }
}
