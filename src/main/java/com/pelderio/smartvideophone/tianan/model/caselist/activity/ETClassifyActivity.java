/*
 * Offers three role buttons, each opening ConsoleActivity with a different ETManage constant, plus
 * a back button that closes the screen. All four clicks go to the one onClick, which dispatches on
 * the view id.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.console.ui.ConsoleActivity;

/**
 * 选择 ET 端：修理厂（A）、送修调度（B）、车主（C），进入对应的控制台。
 */
public class ETClassifyActivity extends CheWWBaseActivity implements View.OnClickListener {

    public static Intent getStartActivityIntent(Context context) {
        // No extras are added; this screen reads nothing from its intent.
        return new Intent(context, ETClassifyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_et_classify);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.etStyleA).setOnClickListener(this);
        findViewById(R.id.etStyleB).setOnClickListener(this);
        findViewById(R.id.etStyleC).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any id without a case are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.etStyleA:
                // This screen is not finished, so going back from the console returns here to pick
                // another role.
                startActivity(ConsoleActivity.getStartActivityIntent(this, ETManage.ET_A));
                break;
            case R.id.etStyleB:
                startActivity(ConsoleActivity.getStartActivityIntent(this, ETManage.ET_B));
                break;
            case R.id.etStyleC:
                startActivity(ConsoleActivity.getStartActivityIntent(this, ETManage.ET_C));
                break;
        }
    }
}
