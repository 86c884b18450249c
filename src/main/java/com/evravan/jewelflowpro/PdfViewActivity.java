package com.evravan.jewelflowpro;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the PDF at extra "url" in a WebView, through an online viewer page (WebView shows no PDF itself).
 */
public class PdfViewActivity extends AppCompatActivity {
    static final String VIEWER = "https://docs.google.com/gview?embedded=true&url=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(VIEWER + Uri.encode(getIntent().getStringExtra("url")));
    }
}
