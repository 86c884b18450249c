package com.evravan.jewelflowpro;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.SingletonClass;

/**
 * Selects the currency at index 0, shown by ivInr, and stores it as the display currency.
 */
class MainActivity$56 implements View.OnClickListener {
    final MainActivity mainActivity;
    final SharedPreferences sp;
    final ImageView ivInr;
    final ImageView ivUsd;
    final Dialog dialog;
    
    MainActivity$56(final MainActivity mainActivity, final SharedPreferences sp, final ImageView ivInr, final ImageView ivUsd, final Dialog dialog) {
        this.mainActivity = mainActivity;
        this.sp = sp;
        this.ivInr = ivInr;
        this.ivUsd = ivUsd;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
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
        JfToast.makeText(mainActivity, "Currency changed to " + SingletonClass.getinstance().currencies.get(0).currency, 0);
        dialog.dismiss();
    }
}
