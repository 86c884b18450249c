package com.evravan.jewelflowpro;

import androidx.appcompat.app.AppCompatActivity;

public class ProductCartStyle1Activity extends AppCompatActivity {
    /**
     * Set when the cart changed elsewhere, so the cart reloads when it shows again.
     */
    public static boolean reloadAdvanceCart = false;
}
