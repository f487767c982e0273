/*
 * Shows one of two fixed web pages in a WebView, chosen by an int extra under KEY_TYPE. onCreate
 * and onNewIntent both go through loadUrls, so when the activity is reused it reads the new intent
 * and reloads the page.
 */
package com.pelderio.smartvideophone.tianan.model.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;

public class TeceasyZXXY extends CheWWBaseActivity {


    public static final String KEY_TYPE= "type";

    public static final int TYPE_TERMS    = 0x00;
    public static final int TYPE_PRIVACY  = 0x01;

    private int mType;

    /**
     * Indexed by mType, so TYPE_TERMS and TYPE_PRIVACY must equal the positions of their pages in
     * this array.
     */
    private final String[] urls = {

            "http://www.vendor-site.example/terms.html",
            "http://www.vendor-site.example/privacy.html",
    };

    private WebView wv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zcxy);

        wv = findViewById(R.id.wv);
        // Loading the link here and returning true keeps every navigation inside this WebView
        // rather than handing it to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });

        loadUrls();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because loadUrls reads getIntent and would otherwise see the
        // old intent.
        setIntent(intent);
        loadUrls();
    }

    private void loadUrls() {

        Intent intent = getIntent();
        if (intent != null) {

            mType = intent.getIntExtra(KEY_TYPE, TYPE_TERMS);
        }

        // A value past the last index falls back to the first page; for example, 5 with two pages
        // becomes 0.
        if (mType > urls.length-1) {
            mType = 0;
        }

        String url = urls[mType];
        wv.loadUrl(url);
    }
}
