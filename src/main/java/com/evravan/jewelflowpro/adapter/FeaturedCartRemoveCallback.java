/*
 * Counterpart of the add callback: after a saved removal it rebinds the same featured row, so its
 * cart button is redrawn, and toasts the design number as removed.
 */
package com.evravan.jewelflowpro.adapter;

import android.widget.Toast;

import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.interfaces.OnProductAddRemoveToCart;
import com.evravan.jewelflowpro.models.Products;

class FeaturedCartRemoveCallback implements OnProductAddRemoveToCart {
    final FeaturedProductClickListener listener;
    final Products products;

    FeaturedCartRemoveCallback(final FeaturedProductClickListener listener, final Products products) {
        this.listener = listener;
        this.products = products;
    }

    @Override
    public void onSuccess() {
        // The position comes from the holder at reply time, as in the add callback.
        listener.adapter.notifyItemChanged(listener.viewHolder.getBindingAdapterPosition());
        JfToast.makeText(listener.context, products.designNo + " removed from cart", Toast.LENGTH_SHORT);
    }
}
