/*
 * Binds featured products into cards that show a design number, an image from the CDN and a cart
 * button whose label comes from the in-cart id lists in SingletonClass. Each holder gets one
 * FeaturedProductClickListener when it is created, given the holder, the adapter and the activity,
 * so a single listener serves every product that holder later shows.
 */
package com.evravan.jewelflowpro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.GlideApp;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Products;

import java.util.ArrayList;

/**
 * Featured products on the home: image, design number and a cart button that says whether the
 * product is in the cart.
 */
public class HotProductAdapter extends RecyclerView.Adapter<HotProductAdapter.ViewHolder> {
    /**
     * Public and held by reference, so whoever changes it must also notify this adapter.
     */
    public ArrayList<Products> thmFeaturedProduct;
    private final Activity context;

    public HotProductAdapter(Activity context, ArrayList<Products> thmFeaturedProduct) {
        this.context = context;
        this.thmFeaturedProduct = thmFeaturedProduct;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Products product = thmFeaturedProduct.get(position);
        holder.tv_design_no.setText(product.designNo);
        GlideApp.with(context)
                .load(SingletonClass.getinstance().settings.get("cdn") + product.image)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(holder.iv_product);
        // The list is picked by designType, matched without regard to case: "Inventory_Master"
        // checks the inventory list and any other value checks the design list. For example, an
        // inventory_master product with designMasterId "45" that is in the inventory list shows
        // "Remove from cart". designType must not be null.
        ArrayList<String> inCart = product.designType.equalsIgnoreCase("inventory_master")
                ? SingletonClass.getinstance().in_cart_id_list_inventory
                : SingletonClass.getinstance().in_cart_id_list_design;
        holder.btn_cart.setText(inCart.contains(product.designMasterId) ? "Remove from cart" : "Add to cart");
    }

    @Override
    public int getItemCount() {
        return thmFeaturedProduct.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_product;
        TextView tv_design_no;
        Button btn_cart;

        public ViewHolder(View v) {
            super(v);
            iv_product = v.findViewById(R.id.iv_product);
            tv_design_no = v.findViewById(R.id.tv_design_no);
            btn_cart = v.findViewById(R.id.btn_cart);
            btn_cart.setOnClickListener(new FeaturedProductClickListener(this, HotProductAdapter.this, context));
        }
    }
}
