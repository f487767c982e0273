/*
 * Modal dialog that shows a bundled privacy page in a PrivacyWebView and keeps the agree button
 * disabled until the page has been scrolled to the bottom. On each scroll event the callback
 * compares the rendered content height with the bottom edge of the visible area, then switches the
 * button's enabled state and background. The click listener is read only in onCreate, so
 * setListener must be called before the dialog is first shown.
 */
package com.pelderio.smartvideophone.tianan.model.login.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.login.view.PrivacyWebView;

public class PrivacyDialog extends AlertDialog {

    private View.OnClickListener listener;
    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);
        final PrivacyWebView webView = (PrivacyWebView)findViewById(R.id.webView);
        final Button iAgreeBtn = (Button)findViewById(R.id.iAgreeBtn);

        // Fits the page to the screen width: a wide viewport with overview mode zooms out to the
        // content width, and the single-column layout reflows the text; zoom is allowed, but no
        // on-screen controls are shown.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);

        webView.loadUrl("file:///android_asset/privacy.html");
        webView.setOnCustomScroolChangeListener(new PrivacyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // webview的高度
                final float webViewContentHeight = webView.getContentHeight() * webView.getScale();

                // 当前webview的高度
                final float webViewCurrentHeight = (webView.getHeight() + webView.getScrollY());

                Log.e("l:",""+l);
                Log.e("t:",""+t);
                Log.e("oldl:",""+oldl);
                Log.e("oldt:",""+oldt);
                Log.e("webViewContentHeight:",""+webViewContentHeight);
                Log.e("webViewCurrentHeight:",""+webViewCurrentHeight);

                // The page counts as read when the visible bottom (height plus scrollY) is within
                // 20 px of the content height scaled to pixels. For example, content of 1000 px, a
                // view of 600 px and scrollY of 385 give 985, a gap of 15, so the button is
                // enabled. Scrolling back up disables it again.
                if (Math.abs(webViewContentHeight - webViewCurrentHeight) <= 20) {
                    // webview the bottom
                    iAgreeBtn.setBackgroundResource(R.drawable.privacy_submit);
                    iAgreeBtn.setEnabled(true);
                } else {
                    // not the bottom
                    iAgreeBtn.setBackgroundResource(R.drawable.privacy_cancel);
                    iAgreeBtn.setEnabled(false);
                }
            }
        });

        // If no listener was set, the button can become enabled but does nothing when clicked.
        if (this.listener != null) {
            iAgreeBtn.setOnClickListener(listener);
        }
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    /**
     * Only stores the listener; a listener set after onCreate has run is never attached to the
     * button.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
