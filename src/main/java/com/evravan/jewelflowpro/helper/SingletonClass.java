/*
 * Holds one shared, mutable state object that screens read and write directly through public
 * fields. initinstance builds a fresh object, and setInstance swaps in another one, such as a
 * restored copy. getinstance returns null until one of these has run. readInCartIds updates the
 * cart id lists in place from a server reply.
 */
package com.evravan.jewelflowpro.helper;

import com.evravan.jewelflowpro.models.Currency;
import com.evravan.jewelflowpro.models.DrawerItem;
import com.evravan.jewelflowpro.models.LocationHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared app state: settings from the server, the user's session, the lists the screens show.
 * GlobalApplication saves it as JSON on every pause and restores it when the process is recreated.
 */
public class SingletonClass {
    private static SingletonClass instance;

    public HashMap<String, String> settings = new HashMap<>();
    public ArrayList<Currency> currencies = new ArrayList<>();
    public ArrayList<LocationHelper.Country> countries = new ArrayList<>();
    /**
     * Position in the currencies list, starting at the first entry.
     */
    public int currencyIndexPosition = 0;

    public String loginFlag = "0";
    public String userId = "";
    public String userType = "";
    public String session_id = "";
    public boolean is_allow_mycatalogue = false;

    public String whichMaster = "design_master";
    public String defaultSort = "";
    /**
     * HomeTabsListener clicks the second home tab when this is 1 and the first tab otherwise.
     */
    public int sangam_selected_tab = 0;
    public ArrayList<DrawerItem> designMasterCategoryList = new ArrayList<>();
    /**
     * Cart ids are kept apart by source key: "in_cart_id_dm" fills the design list and
     * "in_cart_id_im" fills the inventory list.
     */
    public ArrayList<String> in_cart_id_list_design = new ArrayList<>();
    public ArrayList<String> in_cart_id_list_inventory = new ArrayList<>();

    public String catSearchDesigNo = "";
    public String catSearchDesigNoState = "";
    public String catSearchPriceCode = "";
    public String catSearchWeightMin = "";
    public String catSearchWeightMax = "";
    public String catSearchSelectedCategories = "";
    public ArrayList<String> catSearchSelectedPieces = new ArrayList<>();
    public ArrayList<String> catSearchSelectedWidth = new ArrayList<>();
    public ArrayList<String> catSearchSelectedKeywords = new ArrayList<>();

    public static void initinstance() {
        instance = new SingletonClass();
    }

    public static SingletonClass getinstance() {
        return instance;
    }

    public static void setInstance(SingletonClass singletonClass) {
        instance = singletonClass;
    }

    public int getHighlightColor() {
        // The "highlight_color" setting is parsed on every call, so a settings change shows up at
        // the next call.
        return JfColors.get("highlight_color");
    }

    /**
     * Replaces the in-cart id lists with the ones a cart reply carries.
     */
    public void readInCartIds(JSONObject reply) throws JSONException {
        readList(reply, "in_cart_id_dm", in_cart_id_list_design);
        readList(reply, "in_cart_id_im", in_cart_id_list_inventory);
    }

    private static void readList(JSONObject reply, String key, ArrayList<String> list) throws JSONException {
        // A missing key leaves the list as it was. A present key clears the list and refills it,
        // so an empty array empties it. The same list object is kept, so anyone holding it sees
        // the new ids. A bad element throws after the clear, leaving the list partly filled.
        if (reply.has(key)) {
            list.clear();
            JSONArray arr = reply.getJSONArray(key);
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.getString(i));
            }
        }
    }
}
