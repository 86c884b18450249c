/*
 * A no-argument success callback for adding a product to the cart or removing it.
 */
package com.evravan.jewelflowpro.interfaces;

public interface OnProductAddRemoveToCart {
    void onSuccess();
}
