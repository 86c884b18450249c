/*
 * Lists either the user's catalogues (DrawerItem) or PDF catalogues in one RecyclerView, using the
 * same my_catalogue_item layout for both. The constructor decides the mode: the first one keeps
 * "normal" and takes a click listener, while the second sets the mode, where "pdf" (ignoring case)
 * switches counting, binding and click wiring to the PDF list. Each ViewHolder reads the mode when
 * it is created, so card size, visible buttons and click handlers are fixed per holder. In normal
 * mode, clicks forward the tapped DrawerItem to the listener. In pdf mode, a tap clears the
 * catalogue search filters in SingletonClass and opens PdfViewActivity on a CDN URL.
 */
package com.evravan.jewelflowpro.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.PdfViewActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.GlideApp;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.interfaces.MyCatalogueListItemClickListener;
import com.evravan.jewelflowpro.models.DrawerItem;
import com.evravan.jewelflowpro.models.PdfCatalogueItem;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class MyCatalogueAdapter extends RecyclerView.Adapter<MyCatalogueAdapter.ViewHolder> {

    /**
     * Set only by the listener constructor; read whenever mode is not "pdf".
     */
    private ArrayList<DrawerItem> catList;
    /**
     * Set only by the mode constructor; read only when mode is "pdf".
     */
    private ArrayList<PdfCatalogueItem> pdfCatalogueList;
    private MyCatalogueListItemClickListener listener;
    private Activity context;

    /**
     * Defaults to "normal", and only the second constructor changes it.
     */
    private String mode = "normal";


    @Override
    public int getItemCount() {
        // The item count comes from whichever list the mode selects, so exactly one list drives
        // the whole adapter.
        if (mode.equalsIgnoreCase("pdf")){
            return pdfCatalogueList.size();
        }
        return catList.size();
    }

    /**
     * Catalogue mode: pdfCatalogueList stays null and mode stays "normal".
     */
    public MyCatalogueAdapter(Activity context, ArrayList<DrawerItem> catalogueList, MyCatalogueListItemClickListener listener) {

        this.context = context;
        catList = catalogueList;
        this.listener = listener;
    }

    /**
     * PDF mode: the listener stays null, so the listener-based buttons are never wired for these
     * items.
     */
    public MyCatalogueAdapter(Activity context, ArrayList<PdfCatalogueItem> pdfCatalogueList, String mode) {

        this.context = context;
        this.pdfCatalogueList = pdfCatalogueList;
        this.mode = mode;
    }


    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        // The same layout serves both modes, and attachToRoot is false so the RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_catalogue_item, viewGroup, false);
        return new ViewHolder(view);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull MyCatalogueAdapter.ViewHolder viewHolder, int i) {
        // The PDF branch enlarges the title to 22sp, hides the count line and shows an icon only
        // when the item has a non-empty icon path.
        if (mode.equalsIgnoreCase("pdf")){
            PdfCatalogueItem item = pdfCatalogueList.get(i);
            viewHolder.catName.setText(item.getFile_display_name());
            viewHolder.catName.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            viewHolder.catName.setTextColor(JfColors.get("mycatalogue_cell_title_fg_color"));
            // INVISIBLE rather than GONE keeps the count line's space, so the card layout stays
            // the same size without a subtitle.
            viewHolder.catCount.setVisibility(View.INVISIBLE);
            viewHolder.catCount.setTextColor(JfColors.get("mycatalogue_cell_subtitle_fg_color"));
            if (item.getPdf_icon() != null && !item.getPdf_icon().isEmpty()){
                viewHolder.iv_image.setVisibility(View.VISIBLE);
                // The URL is the "cdn" setting and the relative icon path joined directly, with no
                // separator inserted between them.
                String url = SingletonClass.getinstance().settings.get("cdn")+item.getPdf_icon();
                // Glide shows default_img both while loading and when the load fails.
                GlideApp.with(context)
                        .load(url)
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img)
                        .into(viewHolder.iv_image);
            }else {
                // Visibility is set in both branches because holders are recycled; otherwise a
                // previous row's image state would carry over.
                viewHolder.iv_image.setVisibility(View.GONE);
            }
        }else {
            DrawerItem item = catList.get(i);
            viewHolder.catName.setText(item.catalogueName);
            viewHolder.catName.setTextColor(JfColors.get("mycatalogue_cell_title_fg_color"));
            // For example, a catalogueProductCount of 5 shows "5 Product(s)".
            viewHolder.catCount.setText(item.catalogueProductCount + " Product(s)");
            viewHolder.catCount.setTextColor(JfColors.get("mycatalogue_cell_subtitle_fg_color"));
            // Catalogue rows never show an image, which also resets any image state left from
            // recycling.
            viewHolder.iv_image.setVisibility(View.GONE);
        }
    }


    /**
     * A non-static inner class, so its handlers can read the adapter's mode, context, lists and
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image, copy_image;
        private TextView catName, catCount, send, manage, btnduplicate;
        private CardView card;
        private LinearLayout ll_admin_option;
        private View horizontalline, line_one, line_two;

        /**
         * Colours and click handlers are set once per holder here rather than in onBindViewHolder,
         * and they apply to every item the holder later shows.
         */
        public ViewHolder(View v) {
            super(v);
            iv_image = v.findViewById(R.id.iv_image);
            copy_image = v.findViewById(R.id.copy_img);
            catName = v.findViewById(R.id.cat_name);
            catCount = v.findViewById(R.id.cat_count);
            btnduplicate = v.findViewById(R.id.btnduplicate);
            manage = v.findViewById(R.id.btnmanage);
            send = v.findViewById(R.id.btnsend);
            card = v.findViewById(R.id.item_card);
            ll_admin_option = v.findViewById(R.id.ll_admin_option);
            horizontalline = v.findViewById(R.id.horizontalline);
            line_one = v.findViewById(R.id.line_one);
            line_two = v.findViewById(R.id.line_two);

            card.setBackgroundColor(JfColors.get("mycatalogue_cell_bg_color"));
            btnduplicate.setTextColor(JfColors.get("mycatalogue_cell_button_fg_color"));
            send.setTextColor(JfColors.get("mycatalogue_cell_button_fg_color"));
            horizontalline.setBackgroundColor(JfColors.get("mycatalogue_cell_hairline_color"));
            line_one.setBackgroundColor(JfColors.get("mycatalogue_cell_hairline_color"));

            // The card gets a fixed 100dp height with 8dp horizontal and 4dp vertical margins,
            // converted to pixels by getPixelsInDP. The admin buttons are hidden.
            if (mode.equalsIgnoreCase("pdf")){
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Common.init().getPixelsInDP(context,100));
                params.setMargins(Common.init().getPixelsInDP(context,8), Common.init().getPixelsInDP(context,4), Common.init().getPixelsInDP(context,8), Common.init().getPixelsInDP(context,4));
                card.setLayoutParams(params);
                ll_admin_option.setVisibility(View.GONE);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Before a PDF opens, the catalogue search state is reset: the design
                        // number, its state, the price code, weight range and categories become
                        // empty strings, and the pieces, width and keyword selections are cleared.
                        if (SingletonClass.getinstance() != null) {
                            SingletonClass.getinstance().catSearchDesigNo = "";
                            SingletonClass.getinstance().catSearchDesigNoState = "";
                            SingletonClass.getinstance().catSearchPriceCode = "";
                            SingletonClass.getinstance().catSearchWeightMin = "";
                            SingletonClass.getinstance().catSearchWeightMax = "";
                            SingletonClass.getinstance().catSearchSelectedCategories = "";
                            SingletonClass.getinstance().catSearchSelectedPieces.clear();
                            SingletonClass.getinstance().catSearchSelectedWidth.clear();
                            SingletonClass.getinstance().catSearchSelectedKeywords.clear();
                        }
                        // The position is read at click time, so the tapped item matches the
                        // holder's current place in the list.
                        PdfCatalogueItem item = pdfCatalogueList.get(getAbsoluteAdapterPosition());
                        Intent intent = new Intent(context, PdfViewActivity.class);
                        intent.putExtra("title","Pdf catalogue");
                        // The PDF URL is the cdn setting, then "uploads/pdf_catalogue/", then the
                        // item's saved file name; the title is always "Pdf catalogue".
                        intent.putExtra("url",SingletonClass.getinstance().settings.get("cdn")+"uploads/pdf_catalogue/"+item.getFile_name_saved());
                        context.startActivity(intent);
                    }
                });
            }else {
                // Whether the duplicate, send and manage row is shown follows is_allow_mycatalogue
                // as read when the holder is created.
                if (SingletonClass.getinstance().is_allow_mycatalogue) {
                    ll_admin_option.setVisibility(View.VISIBLE);
                } else {
                    ll_admin_option.setVisibility(View.GONE);
                }

                // Every catalogue action below passes the DrawerItem at the current position to
                // the listener, and each does nothing when the listener is null.
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.openCatalogue(catList.get(getAbsoluteAdapterPosition()));
                        }
                    }
                });
                // The duplicate button forwards the item to copyCatalogue.
                btnduplicate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.copyCatalogue(catList.get(getAbsoluteAdapterPosition()));
                        }
                    }
                });
                // The send button forwards the item to sendCatalogue.
                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.sendCatalogue(catList.get(getAbsoluteAdapterPosition()));
                        }
                    }
                });
                // The manage button forwards the item to manageCatalogue.
                manage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.manageCatalogue(catList.get(getAbsoluteAdapterPosition()));
                        }
                    }
                });
            }
        }
    }


}
