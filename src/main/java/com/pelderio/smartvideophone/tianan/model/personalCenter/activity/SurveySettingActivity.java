/*
 * Shows the stored video resolution choice and lets the user change it through a dialog. On create
 * the label is filled from the resolution type in SipPreference, and a receiver is then registered
 * for ACTION_CONFIRM_RESOLUTION. Tapping the resolution row opens SurveySettingResolutionDialog
 * with that action as its confirm action, and any broadcast with that action and an int "dataOne"
 * extra rewrites the label. The receiver is registered in onCreate and unregistered in onDestroy,
 * so it lives exactly as long as the activity.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.dialog.SurveySettingResolutionDialog;
import com.pelderio.smartvideophone.tianan.model.personalCenter.view.SwitchButton;
import com.pelderio.smartvideophone.tianan.model.video.SipPreference;

public class SurveySettingActivity extends CheWWBaseActivity implements View.OnClickListener, SwitchButton.OnSwitchListener {

    private RelativeLayout surveySettingResolution;
    private ImageView imgBack;
    private TextView surveySettingResolutionTxt;
    /**
     * The dialog is given this string as its confirm action, and the receiver filters on it, so
     * the value must match on both sides or confirmed choices never reach the label.
     */
    public static final String ACTION_CONFIRM_RESOLUTION = "ACTION_CONFIRM_RESOLUTION";
    private SurveySettingResolutionDialog surveySettingResolutionDialog;

    /**
     * Maps the codes 11, 12 and 13 to the same three labels initDataAndView uses; any other value,
     * including the -1 default when "dataOne" is absent, leaves the current label untouched.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_CONFIRM_RESOLUTION:
                    int dataOne = intent.getIntExtra("dataOne", -1);
                    switch (dataOne) {
                        case 11:
                            surveySettingResolutionTxt.setText("极速");
                            break;
                        case 12:
                            surveySettingResolutionTxt.setText("流畅");
                            break;
                        case 13:
                            surveySettingResolutionTxt.setText("高清");
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up views, and initView must run before
        // initDataAndView, which writes to surveySettingResolutionTxt.
        setContentView(R.layout.survey_activity_setting_layout);
        initView();
        initDataAndView();
        
        // Registration comes after initView so the receiver's text view is already assigned when a
        // broadcast arrives.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CONFIRM_RESOLUTION);
        registerReceiver(receiver, filter);
    }

    private void initView() {
        surveySettingResolution = (RelativeLayout) findViewById(R.id.surveySettingResolution);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        surveySettingResolutionTxt = (TextView) findViewById(R.id.surveySettingResolutionTxt);
        surveySettingResolution.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    /**
     * Unlike the receiver, an unknown stored type falls back to the label for 12, so the row never
     * shows empty text; a stored 0, for example, displays the 12 label.
     */
    private void initDataAndView() {
        SipPreference sipPreference = SipPreference.getInstance(this);
        int type = sipPreference.getResolutionType();
        switch (type) {
            case 11:
                surveySettingResolutionTxt.setText("极速");
                break;
            case 12:
                surveySettingResolutionTxt.setText("流畅");
                break;
            case 13:
                surveySettingResolutionTxt.setText("高清");
                break;
            default:
                surveySettingResolutionTxt.setText("流畅");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;

            case R.id.surveySettingResolution:
                // A second tap while the previous dialog is still showing returns early, so
                // dialogs never stack.
                if (surveySettingResolutionDialog != null && surveySettingResolutionDialog.isShowing()) {
                    return;
                }
                surveySettingResolutionDialog = new SurveySettingResolutionDialog(SurveySettingActivity.this);
                surveySettingResolutionDialog.setConfirmAction(ACTION_CONFIRM_RESOLUTION);
                surveySettingResolutionDialog.show();
                break;
        }
    }

    @Override
    public void onSwitched(View view, boolean mode) {
        // The switch has no cases, so switch events are ignored.
        switch (view.getId()) {
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in onCreate; without it the receiver would outlive
        // the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
