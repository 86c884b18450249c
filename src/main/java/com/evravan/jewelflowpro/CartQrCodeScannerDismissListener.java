/*
 * Resumes the scanner's camera decoding when the server error alert from
 * CartQrCodeScanner.addToCart is dismissed.
 */
package com.evravan.jewelflowpro;

import com.evravan.jewelflowpro.helper.JfAlerts;

class CartQrCodeScannerDismissListener implements JfAlerts.OnDismissListener {
    final  CartQrCodeScanner activity;
    CartQrCodeScannerDismissListener(final  CartQrCodeScanner activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.barcodeView.resume();
    }
}
