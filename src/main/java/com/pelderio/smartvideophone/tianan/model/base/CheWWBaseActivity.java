/*
 * Base activity on the shared BaseActivity; its onCreate only calls the superclass and adds
 * nothing.
 */
package com.pelderio.smartvideophone.tianan.model.base;

import android.os.Bundle;

import com.dalvitec.data.base.ui.activity.BaseActivity;

public class CheWWBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
