/*
 * Passes each scroll change of the page on to one optional listener, after WebView's own handling.
 */
package com.pelderio.smartvideophone.tianan.model.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll position, so the privacy dialog can tell when the page has been
 * read to the bottom.
 */
public class PrivacyWebView extends WebView {

    /**
     * At most one listener; setting another replaces it, and null turns reporting off.
     */
    private ScrollInterface scrollInterface;

    public PrivacyWebView(Context context) {
        super(context);
    }

    public PrivacyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set the view scrolls as a plain WebView.
        if (scrollInterface != null) {
            scrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    /**
     * The l, t, oldl and oldt values reach the listener unchanged: the new and old left and top
     * scroll offsets.
     */
    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
