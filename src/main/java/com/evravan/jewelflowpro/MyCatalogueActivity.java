/*
 * Lists either the user's catalogues or the company's PDF catalogues, chosen once from the "mode"
 * extra, in a RecyclerView built in code. load posts to the matching list endpoint and parses the
 * reply with Gson as a JSON array of that mode's item type; a reply that is not such an array is
 * read as a message object instead. The four listener callbacks open a catalogue in
 * FullScreenActivity or share its link. Two of them send a duplicate or rename request through
 * change, which shows the server's message and then reloads the whole list.
 */
package com.evravan.jewelflowpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.adapter.MyCatalogueAdapter;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.interfaces.MyCatalogueListItemClickListener;
import com.evravan.jewelflowpro.models.DrawerItem;
import com.evravan.jewelflowpro.models.PdfCatalogueItem;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's catalogues, or with extra mode "pdf" the company's PDF catalogues.
 */
public class MyCatalogueActivity extends AppCompatActivity implements MyCatalogueListItemClickListener {
    private RecyclerView rv_catalogue;
    private NetworkCommunication net;
    private boolean pdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // equalsIgnoreCase also accepts "PDF", and a missing extra is null, which compares
        // unequal, so the user's own catalogues are shown.
        pdf = "pdf".equalsIgnoreCase(getIntent().getStringExtra("mode"));
        setTitle(pdf ? "PDF catalogues" : "My catalogues");
        rv_catalogue = new RecyclerView(this);
        rv_catalogue.setLayoutManager(new LinearLayoutManager(this));
        setContentView(rv_catalogue);
        net = new NetworkCommunication(this);
        load();
    }

    /**
     * Builds a fresh map on each call, so keys that change adds, such as cat_id, never leak into a
     * later load.
     */
    private HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", Constants.getCompanyCode());
        params.put("user_id", SingletonClass.getinstance().userId);
        return params;
    }

    private void load() {
        JfServer.request(this, net.Server + net.Folder + (pdf ? "PdfCatalogue/list" : "MyCatalogue/list"), params(), "MyCatalogue", "list", new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String result) {
                try {
                    // For example, a reply of {"error":"No catalogues"} is an object, not an
                    // array, so Gson throws JsonParseException and the catch toasts "No
                    // catalogues".
                    if (pdf) {
                        ArrayList<PdfCatalogueItem> list = new Gson().fromJson(result, new TypeToken<ArrayList<PdfCatalogueItem>>() {
                        }.getType());
                        // PDF mode passes the string "pdf" and no click listener; only the other
                        // branch hands this activity to the adapter as its listener.
                        rv_catalogue.setAdapter(new MyCatalogueAdapter(MyCatalogueActivity.this, list, "pdf"));
                    } else {
                        ArrayList<DrawerItem> list = new Gson().fromJson(result, new TypeToken<ArrayList<DrawerItem>>() {
                        }.getType());
                        rv_catalogue.setAdapter(new MyCatalogueAdapter(MyCatalogueActivity.this, list, MyCatalogueActivity.this));
                    }
                } catch (JsonParseException e) {
                    // not a list: the server's {"error": ...}
                    showReply(result);
                }
            }

            @Override
            public void onError(VolleyError error) {
                JfToast.makeText(MyCatalogueActivity.this, "Server error, Please try after some time", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Posts a change to a catalogue, shows the server's message and reloads the list.
     */
    private void change(String api, String catId, String name) {
        HashMap<String, String> params = params();
        params.put("cat_id", catId);
        // Duplicate passes a null name and so sends no name key; rename sends the trimmed text
        // even when it is empty.
        if (name != null) params.put("name", name);
        JfServer.request(this, net.Server + net.Folder + api, params, "MyCatalogue", api, new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String result) {
                showReply(result);
                // The list reloads after every successful reply, including one that carries an
                // error, and the new adapter replaces the old one.
                load();
            }

            @Override
            public void onError(VolleyError error) {
                JfToast.makeText(MyCatalogueActivity.this, "Server error, Please try after some time", Toast.LENGTH_LONG);
            }
        });
    }

    private void showReply(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // A reply with neither "error" nor "msg" makes getString throw, and the catch only
            // logs it, so no toast appears.
            JfToast.makeText(this, obj.has("error") ? obj.getString("error") : obj.getString("msg"), Toast.LENGTH_LONG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openCatalogue(DrawerItem item) {
        Intent i = new Intent(this, FullScreenActivity.class);
        i.putExtra("mode", "myCatalogue");
        i.putExtra("cat_id", item.id);
        i.putExtra("product_id", "");
        // catalogueProductCount must hold a plain integer; Integer.parseInt throws
        // NumberFormatException on anything else, before the activity starts.
        i.putExtra("matrix_count", Integer.parseInt(item.catalogueProductCount));
        i.putExtra("sort", SingletonClass.getinstance().defaultSort);
        // Position 0 makes FullScreenActivity show the first product of the fetched list.
        i.putExtra("matrix_position", 0);
        i.putExtra("which_master", SingletonClass.getinstance().whichMaster);
        startActivity(i);
    }

    @Override
    public void copyCatalogue(DrawerItem item) {
        change("MyCatalogue/duplicate", item.id, null);
    }

    @Override
    public void sendCatalogue(DrawerItem item) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The shared text is the catalogue name, a newline, the "cdn" setting, "catalogue/" and
        // the id; a name of Rings with id 12 gives "Rings", then the cdn value followed by
        // catalogue/12. A missing cdn setting puts "null" in its place.
        send.putExtra(Intent.EXTRA_TEXT, item.catalogueName + "\n" + SingletonClass.getinstance().settings.get("cdn") + "catalogue/" + item.id);
        startActivity(Intent.createChooser(send, "Send catalogue"));
    }

    @Override
    public void manageCatalogue(final DrawerItem item) {
        final EditText et_name = new EditText(this);
        et_name.setText(item.catalogueName);
        // A null listener on Cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Rename catalogue")
                .setView(et_name)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        change("MyCatalogue/rename", item.id, et_name.getText().toString().trim());
                    }
                })
                .show();
    }
}
