package com.evravan.jewelflowpro;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.SingletonClass;

/**
 * Selects the currency at index 1, shown by ivUsd. This needs the currency list to hold at least
 * two entries.
 */
class MainActivity$57 implements View.OnClickListener {
    final MainActivity mainActivity;
    final SharedPreferences sp;
    final ImageView ivInr;
    final ImageView ivUsd;
    final Dialog dialog;
    
    MainActivity$57(final MainActivity mainActivity, final SharedPreferences sp, final ImageView ivInr, final ImageView ivUsd, final Dialog dialog) {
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
            editor.putString("locale", SingletonClass.getinstance().currencies.get(1).locale);
            editor.apply();
        }
        // The chosen icon takes the highlight colour and the other turns grey.
        ivInr.setColorFilter(mainActivity.getResources().getColor(R.color.grey_80));
        ivUsd.setColorFilter(SingletonClass.getinstance().getHighlightColor());
        JfToast.makeText(mainActivity, "Currency changed to " + SingletonClass.getinstance().currencies.get(1).currency, 0);
        dialog.dismiss();
    }
}
