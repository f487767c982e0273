package com.dalvitec.data.utils;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Centres a message that fits on one line and aligns a longer one to the left, once the text is
 * laid out; then stops listening.
 */
public class DataTextUtils implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TextView textView;

    public DataTextUtils(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        // The line count is zero until the text has been laid out, so keep listening until then.
        if (textView.getLineCount() == 0) {
            return;
        }
        // Removed before setGravity, so the layout that the gravity change causes does not call
        // back in here.
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        textView.setGravity(textView.getLineCount() > 1 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
    }
}
