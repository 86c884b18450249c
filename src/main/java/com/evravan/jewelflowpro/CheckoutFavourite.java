/*
 * Declares an activity that adds no behaviour to AppCompatActivity.
 */
package com.evravan.jewelflowpro;

import androidx.appcompat.app.AppCompatActivity;

public class CheckoutFavourite extends AppCompatActivity {
}
