/*
 * Tests CartQrCodeScanner, reached from MainActivity's scan button, and the FullScreenActivity it
 * opens for each code. No camera runs under Robolectric, so scan passes a BarcodeResult straight
 * to the screen's private callback field. Each accepted code opens the product screen and is added
 * to code_list. The toolbar's cart button then sends the listed codes, looked up in inventory or,
 * on the Designs tab, in designs. The screen finishes once the server accepts them.
 */
package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The scanner and the product screen it opens.
 */
@RunWith(StubServerRunner.class)
public class ScannerTest extends AppTest {

    private static CartQrCodeScanner openScanner() throws Exception {
        open(MainActivity.class, splashToMain()).findViewById(R.id.btn_scan).performClick();
        return open(CartQrCodeScanner.class, opened(CartQrCodeScanner.class));
    }

    /** What the camera reports, fed to the screen's own callback. */
    private static void scan(CartQrCodeScanner scanner, String text) throws Exception {
        // ShadowMediaPlayer needs media info for every data source it is given. Supplying it for
        // any source lets the scan beep play without failing.
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo());
        Field callback = CartQrCodeScanner.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scanner)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    /**
     * Returns null when nothing was started, so an ignored scan can be asserted.
     */
    private static String openedCode() {
        Intent next = nextStarted();
        return next == null ? null : next.getStringExtra("product_id");
    }

    /**
     * The cart button has no id here and is found by its "cart" tag inside the toolbar.
     */
    private static void addToCart(CartQrCodeScanner scanner) {
        ((LinearLayout) scanner.findViewById(R.id.toolbar)).findViewWithTag("cart").performClick();
    }

    @Test
    public void scannedCodeOpensProductAndIsListed() throws Exception {
        CartQrCodeScanner scanner = openScanner();
        scan(scanner, "TAG-5001");
        Intent product = opened(FullScreenActivity.class);
        assertEquals("scanMode", product.getStringExtra("mode"));
        assertEquals("TAG-5001", product.getStringExtra("product_id"));
        assertEquals("[TAG-5001]", scanner.code_list.toString());
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.ll_code_list).getVisibility());

        FullScreenActivity screen = open(FullScreenActivity.class, product);
        waitFor(() -> screen.findViewById(R.id.tv_design_no) != null);
        assertEquals("TAG-5001", ((TextView) screen.findViewById(R.id.tv_design_no)).getText().toString());
    }

    @Test
    public void scanReadsTheConfiguredFieldAndIgnoresARepeatWithin4s() throws Exception {
        CartQrCodeScanner scanner = openScanner();
        s().settings.put("offline_scan_object_index", "1");
        // The scanned text is split on tabs and offline_scan_object_index picks the field. Index 1
        // of "lot 7", "RG-101", "4.20" is "RG-101".
        scan(scanner, "lot 7\tRG-101\t4.20");
        assertEquals("RG-101", openedCode());
        scan(scanner, "RG-102"); // one field only: index 0
        assertEquals("RG-102", openedCode());
        scan(scanner, "RG-102");
        // The same code again within 4 s opens nothing.
        assertNull(openedCode());
        Field last = CartQrCodeScanner.class.getDeclaredField("lastTimestamp");
        last.setAccessible(true);
        last.setLong(scanner, last.getLong(scanner) - 4000); // the scanner reads the wall clock: 4 s ago
        scan(scanner, "RG-102");
        assertEquals("RG-102", openedCode());
    }

    @Test
    public void typedCodeOpensProductOnDoneAndEmptyFieldNothing() throws Exception {
        CartQrCodeScanner scanner = openScanner();
        EditText field = scanner.findViewById(R.id.et_search);
        // Done on an empty field starts nothing.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(nextStarted());
        field.setText("NK-201");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("NK-201", openedCode());
        // A code accepted from the field also clears it for the next entry.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void addToCartPostsCodesAndFinishesOnAck() throws Exception {
        CartQrCodeScanner scanner = openScanner();
        addToCart(scanner);
        // With an empty code list the cart button only shows this toast.
        assertEquals("Please add at least 1 barcode", ShadowToast.getTextOfLatestToast());
        scan(scanner, "TAG-5002");
        addToCart(scanner);
        waitFor(scanner::isFinishing);
        // TAG-5002 is added as inventory id 502. reloadAdvanceCart is set so the cart screen
        // reloads.
        assertTrue(s().in_cart_id_list_inventory.contains("502"));
        assertTrue(ProductCartStyle1Activity.reloadAdvanceCart);
    }

    @Test
    public void designsTabLooksCodesUpInDesigns() throws Exception {
        CartQrCodeScanner scanner = openScanner();
        scan(scanner, "RG-102");
        addToCart(scanner); // Inventory tab: a design number is unknown there
        waitFor(() -> "RG-102 not found in inventory_master".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown code keeps the scanner open so the list can be corrected.
        assertFalse(scanner.isFinishing());
        scanner.findViewById(R.id.nav_design_btn).performClick();
        scan(scanner, "NK-201");
        // On the Designs tab the product screen is told to look the code up in design_master.
        assertEquals("design_master", opened(FullScreenActivity.class).getStringExtra("which_master"));
        addToCart(scanner);
        waitFor(scanner::isFinishing);
        assertTrue(s().in_cart_id_list_design.contains("103"));
    }

    @Test
    public void tapShowsCodeAndSwipeRemovesIt() throws Exception {
        CartQrCodeScanner scanner = openScanner();
        scan(scanner, "TAG-5001");
        RecyclerView list = scanner.findViewById(R.id.rv_code_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("TAG-5001", ShadowToast.getTextOfLatestToast());

        // ItemTouchHelper is the list's first item decoration. Its private callback is called
        // directly because a swipe gesture cannot be driven here.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0))).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(0, list.getAdapter().getItemCount());
        // The swipe removes the code from both the adapter and code_list.
        assertTrue(scanner.code_list.isEmpty());
    }

    @Test
    public void serverErrorAlertPausesCameraUntilDismissed() throws Exception {
        splashToMain();
        String stub = System.getProperty("server");
        System.setProperty("server", "http://127.0.0.1:1/"); // nothing listens there
        // The property is restored at once. The test relies on the screen taking the unreachable
        // address while it is created.
        CartQrCodeScanner scanner = open(CartQrCodeScanner.class, new Intent());
        System.setProperty("server", stub);
        boolean[] running = {true};
        // Replaces the camera view with one that only records whether it was paused or resumed.
        scanner.barcodeView = new DecoratedBarcodeView(scanner) {
            @Override
            public void pause() {
                running[0] = false;
            }

            @Override
            public void resume() {
                running[0] = true;
            }
        };
        scan(scanner, "TAG-5001");
        addToCart(scanner);
        // The failed request shows an error alert and pauses scanning.
        waitFor(() -> !running[0]);
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(0);
        // Dismissing the alert resumes the camera.
        assertTrue(running[0]);
    }
}
