/*
 * Holds app-wide build settings read statically by activities: company identity, server address
 * and API folder, feature switches, and styling flags for splash, navigation, status bar and cart
 * screens.
 */
package com.evravan.jewelflowpro;

import android.graphics.Color;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Constants {

    /**
     * Not final, unlike most settings here, so code can reassign it at runtime.
     */
    public static boolean is_unified_project = true;

    // set company details
    public static final String company_code ="DEMOJEWEL";
    public static final String ONE_SIGNAL_APP_ID ="YOUR_ONE_SIGNAL_APP_ID";
    public static final String HOTLINE_APP_ID="YOUR_HOTLINE_APP_ID";
    public static final String HOTLINE_APP_KEY ="YOUR_HOTLINE_APP_KEY";
    public static final String SERVER = "http://demojewel.example/";
    // set company details ends

    public static final int SPLASH_BG = Color.parseColor("#ffffff");

    public static final boolean HAS_SPLASH_VIDEO = false;
    public static final boolean HAS_MIXED_HOMESCREEN_STYLE = true;

    public static final String chat_mode="freshchat";

    public static final String splash_loader_style = "dark";
    public static final boolean show_tabbar_badges = false;
    public static final boolean show_empty_state_image = false;



    public static final boolean has_light_nav_fg_color = true;

    public static final boolean show_addToCart_bottom = false;

    public static final boolean HOTLINE_ENABLE = true;
    public static final boolean split_cart_shortlist = false;


    public static final String FOLDER = "online_api/2.0/";
    public static final boolean set_watermark = false;
    public static final String set_watermark_position = "above";
    public static final boolean has_login_logo =true;
    public static final boolean SHOW_GUIDE = true;
    public static final boolean has_splash_bottom_logo = false;
    public static final boolean has_nav_logo  =true;
    public static final boolean has_vc_nav_logo  =true;
    public static final boolean order_has_light_tabbar  =false;
    public static final String home_screen_categoty_expand = "no_accordion";
    public static final boolean has_video_calling = true;
    public static final boolean has_review_order = true;
    public static final boolean has_video_call_banner = true;
    public static final boolean has_custom_splash_bg = false;
    public static final boolean has_progressive_cat = false;
    public static final boolean has_home_default = false;
    /**
     * Not final; CartQrCodeScanner.initToolbar requests light status bar icons only when this
     * equals "light", ignoring case.
     */
    public static String status_bar_style = "dark";//dark,light
    /**
     * Returns company_code encoded as UTF-8 Base64; trim removes the trailing newline that
     * Base64.DEFAULT appends, since the value is sent as a request parameter such as company_code
     * in the cart request.
     */
    public static String getCompanyCode(){
        return Base64.encodeToString(company_code.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).trim();
    }
}
