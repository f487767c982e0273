/*
 * Menu screen that routes each of five entry views to its own screen; all wiring is done in
 * onCreate and all routing in onClick.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.main.activity.SelfHelpActivity;
import com.pelderio.smartvideophone.tianan.model.personalInjury.PersonalInjuryListActivity;
import com.pelderio.smartvideophone.tianan.model.photoUpload.activity.PhotoUploadListActivity;
import com.pelderio.smartvideophone.tianan.utils.ButtonUtil;

/**
 * 自助理赔：自助报案、我的报案（查勘）、定损单、单证上传、人伤案件
 */
public class SelfhelpClaimsActivity extends CheWWBaseActivity implements View.OnClickListener {

    /**
     * Plain intent with no extras, since onCreate reads none.
     */
    public static Intent getStartActivity(Context context) {
        return new Intent(context, SelfhelpClaimsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfhelp_claims);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.selfReport).setOnClickListener(this);
        findViewById(R.id.myCases).setOnClickListener(this);
        findViewById(R.id.lossSheets).setOnClickListener(this);
        findViewById(R.id.documentUpload).setOnClickListener(this);
        findViewById(R.id.personalInjury).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the double-click guard, so closing works even right after another
        // tap.
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        // Drops a tap that follows another too quickly, so one gesture cannot start the same
        // screen twice.
        if (ButtonUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.selfReport:
                startActivity(new Intent(this, SelfHelpActivity.class));
                break;
            case R.id.myCases:
                // My cases and loss sheets share CaseListActivity and differ only by the int
                // passed, 0 here and 1 below, so these two values must stay matched to their
                // buttons.
                startActivity(CaseListActivity.getStartActivityIntent(this, 0));
                break;
            case R.id.lossSheets:
                startActivity(CaseListActivity.getStartActivityIntent(this, 1));
                break;
            case R.id.documentUpload:
                startActivity(PhotoUploadListActivity.getStartActivityIntent(this));
                break;
            case R.id.personalInjury:
                startActivity(new Intent(this, PersonalInjuryListActivity.class));
                break;
        }
    }
}
