/*
 * Scans QR codes with the camera, opens FullScreenActivity in scan mode for each accepted code,
 * and keeps scanned codes in a swipe-to-remove list that the toolbar's Add to cart button submits
 * to the server. The continuous decoder callback feeds loadList and then addCodeInList. The tab
 * buttons set order_from, which both the opened screen and the cart request receive.
 * AddToCartMenuItemListener calls addToCart with the codes joined by commas. A network error
 * pauses the camera until CartQrCodeScannerDismissListener resumes it, and decoding otherwise
 * follows the activity lifecycle through onResume and onPause.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.evravan.jewelflowpro.adapter.RvCodeListAdapter;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.JfAlerts;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.interfaces.CustomMenuItemClickListener;
import com.evravan.jewelflowpro.interfaces.OnCodeClickListener;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartQrCodeScanner extends AppCompatActivity {
    /**
     * Master table sent with every request; the tab buttons switch it between "inventory_master"
     * and "design_master", and it starts on inventory to match the tab highlighted in onCreate.
     */
    private String order_from = "inventory_master";
    private NetworkCommunication net;
    /**
     * Package-visible so CartQrCodeScannerDismissListener can resume decoding after the error
     * alert.
     */
    DecoratedBarcodeView barcodeView;
    private BeepManager beepManager;
    /**
     * Text and time of the last accepted scan, used to drop repeated reads of the same code.
     */
    private String lastText;
    /**
     * Scanned codes, newest first; package-visible because AddToCartMenuItemListener reads it to
     * build the cart request.
     */
    ArrayList<String> code_list=new ArrayList<>();
    private RecyclerView rv_code_list;
    private RvCodeListAdapter adapter;
    private LinearLayout ll_code_list;
    private TextView tv_codelist;
    private LinearLayout ll_design_inventory_tabs_scan;
    private Button nav_inventory_btn, nav_design_btn;
    private MaterialEditText et_search;
    private long lastTimestamp = 0;
    private long currentTimestamp = 0;
    /**
     * Called for each decode result while continuous decoding runs.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            currentTimestamp = System.currentTimeMillis();
            // Drops null text, and the same text seen again within 4000 ms of the last accepted
            // scan; e.g. code X accepted at t=1000 ms is ignored at t=3500 and accepted again at
            // t=5200, while a different code is accepted at once. Since lastTimestamp moves only
            // on accepted scans, a code held in view is re-accepted about every 4 seconds.
            if (result.getText() == null ||  ( result.getText().equals(lastText) && currentTimestamp - lastTimestamp < 4000 )  ) {

            } else {
                beepManager.playBeepSoundAndVibrate();
                int offline_scan_object_index=0;
                // The payload may carry several tab-separated fields and this setting picks the
                // one holding the item code; a missing or non-numeric setting leaves index 0.
                try {
                    offline_scan_object_index= Integer.parseInt(SingletonClass.getinstance().settings.get("offline_scan_object_index"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                String[] str=result.getText().split("\t");
                // Falls back to the first field when the index is past the end; e.g. "A1\tRing"
                // with index 1 gives "Ring", and with index 3 gives "A1".
                String item_code=str[((str.length>offline_scan_object_index)?offline_scan_object_index:0)];
                barcodeView.setStatusText(item_code);
                // loadList clears code_list, so it has to run before addCodeInList or the new code
                // would be wiped; after a scan the list holds just this code.
                loadList(item_code);
                addCodeInList(item_code);
                // Stamped after handling, so the 4000 ms window counts from the end of this scan.
                lastTimestamp = System.currentTimeMillis();
                lastText = result.getText();
            }
        }
        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };
    /**
     * Opens FullScreenActivity in scan mode for one product, passing the code as product_id and
     * the current order_from as which_master, then empties code_list.
     */
    private void loadList(String item_code) {
        Intent i=new Intent(this, FullScreenActivity.class);
        i.putExtra("mode","scanMode");
        i.putExtra("cat_id","");
        i.putExtra("product_id",item_code);
        i.putExtra("matrix_count",1);
        i.putExtra("sort", SingletonClass.getinstance().defaultSort);
        i.putExtra("matrix_position",0);
        i.putExtra("which_master", order_from);
        startActivity(i);
        code_list.clear();
    }
    private void addCodeInList(String item_code) {
        // Inserted at index 0 so the newest code shows at the top.
        code_list.add(0,item_code);
        ll_code_list.setVisibility(View.VISIBLE);
        // The adapter is created lazily on the first code, with code_list and the nav bar colours;
        // later calls only refresh it.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }else{
            adapter=new RvCodeListAdapter(code_list, new OnCodeClickListener() {
                @Override
                public void OnCodeClicked(int pos, String code) {
                    // Tapping a code only shows it in a toast.
                    JfToast.makeText(CartQrCodeScanner.this, code, Toast.LENGTH_SHORT);
                }
            }, JfColors.get("nav_bar_bg_color"), JfColors.get("nav_bar_foreground_color"));
            rv_code_list.setAdapter(adapter);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font scale is adjusted before setContentView so the inflated layout uses it.
        Common.init().adjustFontScale(this,getResources().getConfiguration());
        setContentView(R.layout.activity_cart_qrcode_scanner);
        Common.init().setActivityOrientation(this);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings when the app
        // setting blocks them.
        if(Common.init().isScreenShortBlocked()){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        initToolbar();
        net = new NetworkCommunication(this);
        barcodeView = findViewById(R.id.qr_scanner);
        rv_code_list=findViewById(R.id.rv_code_list);
        // Restricting the decoder to QR_CODE keeps other barcode formats from reaching the
        // callback.
        List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        // Decoding is continuous; the camera itself starts and stops in onResume and onPause.
        barcodeView.decodeContinuous(callback);
        beepManager = new BeepManager(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(CartQrCodeScanner.this);
        rv_code_list.setLayoutManager(layoutManager);
        rv_code_list.setHasFixedSize(true);
        //ItemTouchHelper swipe action: LEFT
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0,  ItemTouchHelper.LEFT) {
            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                if (viewHolder != null) {
                    // Only the row's tv_code view moves during a swipe, leaving the rest of the
                    // row in place behind it.
                    final View foregroundView = ((RvCodeListAdapter.ViewHolder) viewHolder).tv_code;
                    getDefaultUIUtil().onSelected(foregroundView);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                return true;
            }
            @Override
            public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @Nullable RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Draws the swiped text view above the other children through the default UI
                // helper.
                final View foregroundView = ((RvCodeListAdapter.ViewHolder) viewHolder).tv_code;
                getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY,actionState, isCurrentlyActive);
            }
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Resets the text view's translation once the swipe ends or is cancelled.
                final View foregroundView = ((RvCodeListAdapter.ViewHolder) viewHolder).tv_code;
                getDefaultUIUtil().clearView(foregroundView);
            }
            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                final View foregroundView = ((RvCodeListAdapter.ViewHolder) viewHolder).tv_code;
                getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter exists only after the first scan; the row at the swiped position is
                // handed to its removeItem.
                if(adapter!=null) {
                    int position = viewHolder.getBindingAdapterPosition();
                    adapter.removeItem(position);
                }
            }
            @Override
            public int convertToAbsoluteDirection(int flags, int layoutDirection) {
                return super.convertToAbsoluteDirection(flags, layoutDirection);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(rv_code_list);
        // The list panel stays hidden until addCodeInList shows it on the first scan.
        ll_code_list=findViewById(R.id.ll_code_list);
        tv_codelist=findViewById(R.id.tv_codelist);
        ll_code_list.setBackgroundColor(JfColors.get("login_register_bg_color"));
        tv_codelist.setBackgroundColor(JfColors.get("login_register_fg_color"));
        ll_code_list.setVisibility(View.GONE);
        ll_design_inventory_tabs_scan=findViewById(R.id.ll_design_inventory_tabs_scan);
        nav_inventory_btn=findViewById(R.id.nav_inventory_btn);
        nav_design_btn=findViewById(R.id.nav_design_btn);
        ll_design_inventory_tabs_scan.setVisibility(View.VISIBLE);
        // Inventory starts as the active tab, matching the initial order_from value.
        ll_design_inventory_tabs_scan.setBackground(makeFullBackground(JfColors.get("menu_segment_inactive_bg")));
        nav_inventory_btn.setText("Inventory");
        nav_inventory_btn.setTextColor(JfColors.get("menu_segment_active_fg"));
        nav_inventory_btn.setBackground(make_tab_background(JfColors.get("menu_segment_active_bg")));
        nav_design_btn.setText("Designs");
        nav_design_btn.setTextColor(JfColors.get("menu_segment_inactive_fg"));
        nav_design_btn.setBackgroundColor(Color.TRANSPARENT);
        nav_inventory_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //When user click on inventory button
                nav_inventory_btn.setTextColor(JfColors.get("menu_segment_active_fg"));
                nav_inventory_btn.setBackground(make_tab_background(JfColors.get("menu_segment_active_bg")));
                // Clearing the background before setting it transparent drops the rounded drawable
                // from the now inactive tab.
                nav_design_btn.setBackground(null);
                nav_design_btn.setTextColor(JfColors.get("menu_segment_inactive_fg"));
                nav_design_btn.setBackgroundColor(Color.TRANSPARENT);
                // Later scans and the cart request go to the inventory master.
                order_from = "inventory_master";
            }
        });
        nav_design_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nav_design_btn.setTextColor(JfColors.get("menu_segment_active_fg"));
                nav_design_btn.setBackground(make_tab_background(JfColors.get("menu_segment_active_bg")));
                nav_inventory_btn.setBackground(null);
                nav_inventory_btn.setTextColor(JfColors.get("menu_segment_inactive_fg"));
                nav_inventory_btn.setBackgroundColor(Color.TRANSPARENT);
                // Later scans and the cart request go to the design master.
                order_from = "design_master";
            }
        });

        et_search = findViewById(R.id.et_search);
        // Typing a code and pressing Done opens it the same way as a scan but never adds it to the
        // list, while loadList still clears code_list.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(!et_search.getText().toString().isEmpty()){
                        loadList(et_search.getText().toString());
                    }
                    // The field is cleared and unfocused even when empty; returning true consumes
                    // Done, and other actions return false for default handling.
                    et_search.clearFocus();
                    et_search.setText("");
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Camera preview and decoding run only while the activity is in the foreground.
        barcodeView.resume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
    /**
     * Rounded fill for the active tab; the radius 15 is in pixels, not dp.
     */
    public Drawable make_tab_background(int bg_color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(bg_color);
        shape.setCornerRadius(15);
        return shape;
    }
    /**
     * Same as make_tab_background plus a zero-width stroke in the fill colour, used for the whole
     * tab strip.
     */
    public Drawable makeFullBackground(int bg_color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(0, bg_color);
        shape.setCornerRadius(15);
        shape.setColor(bg_color);
        return shape;
    }
    private void initToolbar() {
        final LinearLayout toolbar=findViewById(R.id.toolbar);
        // Light status bar icons need API 23 and are requested only when status_bar_style is
        // "light".
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(Constants.status_bar_style.equalsIgnoreCase("light")) {
                int flags = toolbar.getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                toolbar.setSystemUiVisibility(flags);
            }
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The themed status bar colour is used on API 23 and later; older versions get black.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            window.setStatusBarColor(JfColors.get("android_status_bar_color"));
        }else {
            window.setStatusBarColor(Color.BLACK);
        }
        window.setNavigationBarColor(Color.BLACK);
        TextView toolbar_title=findViewById(R.id.toolbar_title);
        toolbar_title.setText("Scan");
        toolbar.setBackgroundColor(JfColors.get("nav_bar_bg_color"));
        toolbar_title.setTextColor(JfColors.get("nav_bar_foreground_color"));
        ImageButton img_back_btn=findViewById(R.id.img_back_btn);
        img_back_btn.setColorFilter(JfColors.get("nav_bar_foreground_color"));
        img_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The Add to cart button submits code_list through AddToCartMenuItemListener.
        toolbar.addView(createTextBtn(null, "Add to cart", new AddToCartMenuItemListener(this)));
    }
    /**
     * Builds a styled toolbar text button; a non-null tv is restyled in place instead of creating
     * a new view.
     */
    private TextView createTextBtn(TextView tv, String value, final CustomMenuItemClickListener listener) {
        if(tv ==null){
            tv =new TextView(this);
        }
        tv.setText(value);
        tv.setTextColor(JfColors.get("nav_secondary_bar_button_fg"));
        tv.setPadding(getPixelsInDP(8),0,getPixelsInDP(8),0);
        tv.setGravity(Gravity.CENTER);
        // setTextSize follows setTextAppearance so the 16sp size wins over any size in the style.
        tv.setTextAppearance(this,R.style.bold_label);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        // Height is 35dp; the right margin is 8dp in landscape and 6dp in portrait.
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,getPixelsInDP(35));
        if(Common.init().isLandScapeMode(CartQrCodeScanner.this)){
            param.rightMargin=getPixelsInDP(8);
        }else{
            param.rightMargin=getPixelsInDP(6);
        }
        tv.setLayoutParams(param);
        tv.setBackground(make_border(JfColors.get("nav_secondary_bar_button_border"),JfColors.get("nav_secondary_bar_button_bg")));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)
                    listener.CustomMenuItemClicked();
            }
        });
        tv.setTag("cart");
        return tv;
    }
    /**
     * Converts dp to pixels by display density and truncates; e.g. at density 2.75, 8dp is 22.0
     * and gives 22 px, and 35dp is 96.25 and gives 96 px.
     */
    private int getPixelsInDP(int dp) {
        return (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
    /**
     * Rounded fill with a 2 px border and 4dp corners.
     */
    private Drawable make_border(int border_color,int bg_color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(bg_color);
        shape.setStroke(2, border_color);
        shape.setCornerRadius(getPixelsInDP(4));
        return shape;
    }
    /**
     * Sends the comma-joined item codes to Cart/AddToCartScan on the configured server; the
     * parameter name carrying the codes and the design or inventory table both come from app
     * settings.
     */
    public void addToCart(final String item_Code){
        String url = net.Server + net.Folder + "Cart/AddToCartScan";
        HashMap<String, String> map = new HashMap<>();
        map.put("company_code", Constants.getCompanyCode());
        map.put("design_inventory", SingletonClass.getinstance().settings.get("offline_scan_table"));
        map.put("table", "temp_cart");
        map.put("mode","only_main_product");
        map.put("user_id", SingletonClass.getinstance().userId);
        map.put("type_of_user", "normal_user");
        // Only salespersons send their session id, compared case-insensitively through
        // toLowerCase; every other user type sends an empty one.
        if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
            map.put("session_id", SingletonClass.getinstance().session_id);
        } else {
            map.put("session_id", "");
        }
        map.put(SingletonClass.getinstance().settings.get("offline_scan_table_columnname"), item_Code);
        // Carries whichever tab is selected when the request is sent.
        map.put("order_from", order_from);
        JfServer.request(this,url,map, "QrCodeScan", "AddToCartScan", new JfServer.onJfSResponse() {
            @Override
            public void onRequestStart() {
            }
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    // The toast prefers "error", then "msg", then a generic server message.
                    if (mainObject.has("error")) {
                        JfToast.makeText(CartQrCodeScanner.this, mainObject.getString("error"), Toast.LENGTH_LONG);
                    } else if (mainObject.has("msg")) {
                        JfToast.makeText(CartQrCodeScanner.this, mainObject.getString("msg"), Toast.LENGTH_LONG);
                    } else {
                        JfToast.makeText(CartQrCodeScanner.this, "Server error, Please try after some time", Toast.LENGTH_LONG);
                    }
                    // On ack "1" the scanner closes and, for cart style 1, the advance cart is
                    // flagged to reload; getString throws when "ack" is missing, which jumps to
                    // the catch and skips the in-cart updates below.
                    if (mainObject.getString("ack").equalsIgnoreCase("1")) {
                        finish();
                        if (SingletonClass.getinstance().settings.get("cart_style").equalsIgnoreCase("1"))
                            ProductCartStyle1Activity.reloadAdvanceCart = true;
                    }
                    // Replaces the design and inventory in-cart id lists with the server's arrays
                    // whenever those keys are present.
                    if(mainObject.has("in_cart_id_dm")) {
                        SingletonClass.getinstance().in_cart_id_list_design.clear();
                        JSONArray dm = mainObject.getJSONArray("in_cart_id_dm");
                        for (int i = 0; i < dm.length(); i++) {
                            SingletonClass.getinstance().in_cart_id_list_design.add(dm.getString(i));
                        }
                    }
                    if(mainObject.has("in_cart_id_im")) {
                        SingletonClass.getinstance().in_cart_id_list_inventory.clear();
                        JSONArray im = mainObject.getJSONArray("in_cart_id_im");
                        for (int i = 0; i < im.length(); i++) {
                            SingletonClass.getinstance().in_cart_id_list_inventory.add(im.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    // An unparseable response or a missing ack is only printed to the log.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(VolleyError e) {
                // The camera is paused while the error alert is shown; dismissing it resumes
                // decoding through CartQrCodeScannerDismissListener.
                barcodeView.pause();
                JfAlerts.show(CartQrCodeScanner.this, "Error", "Server error, Please try after some time", new CartQrCodeScannerDismissListener(CartQrCodeScanner.this));
            }
        });
    }
}
