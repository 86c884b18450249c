/*
 * Tests the catalogue list screen reached from MainActivity's my-catalogue and PDF-catalogue
 * buttons. openList logs a user in by setting singleton fields directly and taps the button. It
 * builds MyCatalogueActivity from the recorded intent, takes the list as the first child of its
 * content view, and waits for the first row to bind. Row actions are then checked by their toasts,
 * started intents and refreshed rows.
 */
package com.evravan.jewelflowpro;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * My catalogues and PDF catalogues, opened from the main screen.
 */
@RunWith(StubServerRunner.class)
public class MyCatalogueTest extends AppTest {

    /**
     * admin sets is_allow_mycatalogue. The tests below tie it to whether each row's admin buttons
     * are visible.
     */
    private static RecyclerView openList(int button, boolean admin) throws Exception {
        splashToMain();
        s().userId = "1";
        s().loginFlag = "1";
        s().is_allow_mycatalogue = admin;
        open(MainActivity.class, new Intent()).findViewById(button).performClick();
        ViewGroup content = open(MyCatalogueActivity.class, opened(MyCatalogueActivity.class)).findViewById(android.R.id.content);
        RecyclerView list = (RecyclerView) content.getChildAt(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void myCataloguesShowCountsAndOpenACatalogue() throws Exception {
        View row = row(openList(R.id.btn_my_catalogue, true), 0);
        assertEquals("Bridal picks", text(row, R.id.cat_name).getText().toString());
        // The count label shows the number of products in the catalogue followed by "Product(s)".
        assertEquals("2 Product(s)", text(row, R.id.cat_count).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_admin_option).getVisibility());
        row.findViewById(R.id.item_card).performClick();
        Intent catalogue = opened(FullScreenActivity.class);
        assertEquals("myCatalogue", catalogue.getStringExtra("mode"));
        // Tapping a row opens FullScreenActivity in "myCatalogue" mode with that catalogue's id.
        assertEquals("1", catalogue.getStringExtra("cat_id"));
    }

    @Test
    public void adminButtonsNeedTheRight() throws Exception {
        View row = row(openList(R.id.btn_my_catalogue, false), 0);
        assertEquals(View.GONE, row.findViewById(R.id.ll_admin_option).getVisibility());
    }

    @Test
    public void duplicateSendAndRename() throws Exception {
        RecyclerView list = openList(R.id.btn_my_catalogue, true);
        int before = list.getAdapter().getItemCount();
        row(list, 0).findViewById(R.id.btnduplicate).performClick();
        // The copy is added after the existing rows, at index before. The wait also covers its row
        // being bound so it can be tapped below.
        waitFor(() -> list.getAdapter().getItemCount() == before + 1 && list.findViewHolderForAdapterPosition(before) != null);
        assertEquals("Catalogue duplicated", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.btnsend).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the catalogue name, a newline, then the server base URL plus
        // "catalogue/" and the catalogue id, for example ".../catalogue/1".
        assertEquals("Bridal picks\n" + System.getProperty("server") + "catalogue/1", share.getStringExtra(Intent.EXTRA_TEXT));

        // The rename dialog holds its EditText as the first child of the dialog's custom panel.
        row(list, before).findViewById(R.id.btnmanage).performClick();
        ((EditText) ((ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Anniversary picks");
        press(BUTTON_POSITIVE);
        // The rename is confirmed only when the duplicate's row shows the new name, which needs a
        // server round trip.
        waitFor(() -> list.findViewHolderForAdapterPosition(before) != null
                && text(row(list, before), R.id.cat_name).getText().toString().equals("Anniversary picks"));
    }

    @Test
    public void pdfCatalogueOpensItsFileAndClearsSearchFilters() throws Exception {
        RecyclerView list = openList(R.id.btn_pdf_catalogue, true);
        View row = row(list, 0);
        assertEquals("Bridal collection 2026", text(row, R.id.cat_name).getText().toString());
        assertEquals(22f, text(row, R.id.cat_name).getTextSize(), 0.1f);
        // PDF rows hide the product count, and show the image only when the entry has a pdf_icon.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.cat_count).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_image).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_image).getVisibility()); // no pdf_icon

        s().catSearchDesigNo = "RG";
        s().catSearchSelectedPieces.add("2");
        // Tapping a PDF row clears the catalogue search filters before opening the viewer.
        row.findViewById(R.id.item_card).performClick();
        assertEquals("", s().catSearchDesigNo);
        assertTrue(s().catSearchSelectedPieces.isEmpty());
        Intent pdf = opened(PdfViewActivity.class);
        String url = System.getProperty("server") + "uploads/pdf_catalogue/bridal_2026.pdf";
        assertEquals(url, pdf.getStringExtra("url"));
        ViewGroup viewer = open(PdfViewActivity.class, pdf).findViewById(android.R.id.content);
        // The viewer loads VIEWER followed by the URL-encoded file URL into a WebView, which is
        // the first child of its content view.
        assertEquals(PdfViewActivity.VIEWER + Uri.encode(url), shadowOf((WebView) viewer.getChildAt(0)).getLastLoadedUrl());
    }
}
