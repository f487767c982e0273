/*
 * Opens the TeceasyZXXY screen with the privacy type chosen through its KEY_TYPE extra.
 */
package com.pelderio.smartvideophone.tianan.model.login.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 隐私政策：the privacy page of TeceasyZXXY.
 */
public class PrivacyActivity extends TeceasyZXXY {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        // KEY_TYPE and TYPE_PRIVACY come from TeceasyZXXY, which reads them to pick the page.
        intent.putExtra(KEY_TYPE, TYPE_PRIVACY);
        context.startActivity(intent);
    }
}
