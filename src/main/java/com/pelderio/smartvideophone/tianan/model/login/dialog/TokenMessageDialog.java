/*
 * One shared message window for an expired login, built on the library's
 * NoPermissionMessageDialog, whose text view and show call it exposes.
 */
package com.pelderio.smartvideophone.tianan.model.login.dialog;

import android.widget.TextView;

import com.dalvitec.data.common.dialog.NoPermissionMessageDialog;

/**
 * 登录失效提示：the library's message window, shown without an Activity.
 */
public class TokenMessageDialog extends NoPermissionMessageDialog {
    /**
     * Created on the first getInstance call and reused after that, so every caller shares one
     * window and its text.
     */
    private static TokenMessageDialog instance;

    public static TokenMessageDialog getInstance() {
        if (instance == null) {
            instance = new TokenMessageDialog();
        }
        return instance;
    }

    /**
     * Lets callers set the message before calling show.
     */
    public TextView getMessageTxt() {
        return getMessageContentTxt();
    }

    public void show() {
        // Shows the window through the inherited loading().
        loading();
    }
}
