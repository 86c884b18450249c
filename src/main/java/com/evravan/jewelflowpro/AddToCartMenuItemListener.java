/*
 * Handles the scanner's Add to cart toolbar button: with no scanned codes it only shows a toast,
 * otherwise it joins every code in CartQrCodeScanner's code_list with commas and passes the string
 * to addToCart.
 */
package com.evravan.jewelflowpro;

import android.text.TextUtils;
import android.widget.Toast;

import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.interfaces.CustomMenuItemClickListener;

class AddToCartMenuItemListener implements CustomMenuItemClickListener {
    final CartQrCodeScanner activity;
    AddToCartMenuItemListener(final CartQrCodeScanner activity) {
        this.activity = activity;
    }
    @Override
    public void CustomMenuItemClicked() {
        if(activity.code_list.size()==0){
            JfToast.makeText(activity, "Please add at least 1 barcode", Toast.LENGTH_SHORT);
        }else {
            activity.addToCart(TextUtils.join(",",activity.code_list));
        }
    }
}
