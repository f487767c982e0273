/*
 * Shows one insurance case, passed in as a serialized RegistInfoEntity, and turns taps into photo
 * capture, video survey, loss assessment details or a request to move the case to manual survey.
 * onCreate runs initView, then getBundle, then init: views must exist before the labels are
 * filled, and info must be loaded before the loss item scan sets the two flags that gate the
 * buttons. A broadcast receiver, registered in initView and unregistered in onDestroy, closes the
 * screen on several actions and sends the manual survey request when the confirm dialog fires its
 * action. The request's outcome comes back through onSuccess or onFail.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.pelderio.smartvideophone.tianan.model.caselist.dialog.ConfirmAndCancelDialog;
import com.pelderio.smartvideophone.tianan.model.caselist.request.LossItemDtoRequestModel;
import com.pelderio.smartvideophone.tianan.model.caselist.request.RenGongChakanRequestModel;
import com.pelderio.smartvideophone.tianan.model.loss.activity.BLossmentDetailsAtivity;
import com.pelderio.smartvideophone.tianan.model.video.activity.ExploreVideoActivity;
import com.pelderio.smartvideophone.tianan.utils.ButtonUtil;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.utils.VideoUtils;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import com.pelderio.smartvideophone.tianan.Manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * 案件详情
 */
public class CaseDetailsActivity extends CheWWBaseActivity implements View.OnClickListener {
    public static final String ACTION_CHANGE_REN_GONG = "ACTION_CHANGE_REN_GONG";
    private static final String ACTION_CHANGE_REN_GONG_FAIL = "ACTION_CHANGE_REN_GONG_FAIL";
    /**
     * Action given to the confirm dialog's right button; the receiver answers it by sending the
     * manual survey request.
     */
    private static final String ACTION_DIALOG_CHANGE_REN_GONG = "ACTION_DIALOG_CHANGE_REN_GONG";
    /**
     * Relative path joined to SurveyUrl.RegistInfonew to form the manual survey endpoint.
     */
    private static final String URL_RENGONGCHAKAN = "turnPersonSurvey.action";
    public static final String ACTION_SEND_Z_X_MESSAGE = "ACTION_SEND_Z_X_MESSAGE";
    public static final String ACTION_FINISH = "ACTION_FINISH";
    public static final String ACTION_SHOW_IMAGE_VIEW = "ACTION_SHOW_IMAGE_VIEW";
    private TextView caseNum;
    private TextView licensePlate;
    private TextView caseType;
    private TextView state;
    private TextView time;
    private TextView photograph;
    private TextView video;
    /**
     * Set once in getBundle from the "caseinfo" extra; every click branch except back reads it.
     */
    private RegistInfoEntity info;

    /**
     * True once any loss item has lossUStatus "0"; gates photo, video and the manual survey
     * transfer.
     */
    private boolean isCansubmit;
    /**
     * True once any loss item has lossUStatus "2"; gates opening the loss assessment details
     * screen.
     */
    private boolean isCheckCase;

    /**
     * Callers must store the RegistInfoEntity under the key "caseinfo", since getBundle reads it
     * by that key.
     */
    public static Intent getStartActivityIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CaseDetailsActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_details);
        // Order matters: getBundle writes into the TextViews found here, and init reads the info
        // that getBundle loads.
        initView();
        getBundle();
        init();
    }

    private void init() {
        checklossUStatus();
    }

    private void getBundle() {
        // The entity travels as a Serializable, so it is cast back here; other screens are later
        // handed this same object.
        info = (RegistInfoEntity) getIntent().getExtras().getSerializable("caseinfo");
        if (info != null) {
            caseNum.setText(info.getCaseNo());
            licensePlate.setText(info.getLicenseNo());
            time.setText(info.getFinishCaseTimeTemp());
            // Status codes map to labels: "0" awaiting survey, "1" survey in progress, "2" survey
            // complete; any other non-empty value leaves the label as the layout set it.
            if(!TextUtils.isEmpty(info.getCaseStatus())){
                if(info.getCaseStatus().equals("0")){
                    state.setText("待查勘");
                }else if(info.getCaseStatus().equals("1")){
                    state.setText("查勘中");
                }else if(info.getCaseStatus().equals("2")){
                    state.setText("查勘完成");
                }
            }
        }
    }

    private void initView() {
        caseNum = findViewById(R.id.caseNum);
        licensePlate = findViewById(R.id.license_plate);
        caseType = findViewById(R.id.case_type);
        state = findViewById(R.id.state);
        time = findViewById(R.id.time);
        // All five buttons share this activity as listener and are told apart by view id in
        // onClick.
        findViewById(R.id.photograph).setOnClickListener(this);
        findViewById(R.id.video).setOnClickListener(this);
        findViewById(R.id.claim_status).setOnClickListener(this);
        findViewById(R.id.artificial).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CHANGE_REN_GONG_FAIL);
        filter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
        filter.addAction("BROAD_CAST_SIPPHONE_MY_RELEASE_CALL");
        filter.addAction(ACTION_DIALOG_CHANGE_REN_GONG);
        filter.addAction(ACTION_SEND_Z_X_MESSAGE);
        filter.addAction(ACTION_FINISH);
        filter.addAction("com.talletia.ngcc.sipphone.release.call");
        // From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from this app. Older versions use the overload that takes a
        // permission string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Manifest.permission.RECEIVER_NOT_EXPORTED, null);
        }
    }

    /**
     * Flags are only ever set to true, never reset. Statuses "1","0","2" set both flags; a null or
     * empty list leaves both false, so every gated button then falls through to its toast branch.
     */
    private void checklossUStatus() {
        if (info != null) {
            for (int j = 0; info.getLossItemList() != null && j < info.getLossItemList().size(); j++) {
                if ("0".equals(info.getLossItemList().get(j).getLossUStatus())) {
                    isCansubmit = true;
                }
                if ("2".equals(info.getLossItemList().get(j).getLossUStatus())) {
                    isCheckCase = true;
                }
            }
        }
    }

    /**
     * Dispatches on the broadcast action. Several actions simply finish this screen, so another
     * part of the app can close it when its work is done.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_CHANGE_REN_GONG:
                    finish();
                    break;
                case ACTION_CHANGE_REN_GONG_FAIL:
                    ToastUtil.show(CaseDetailsActivity.this, "转人工失败");
                    break;
                case "ACTION_All_MODEL_UP_TASK_FINISH":
                    finish();
                    break;
                // Reached only after the user confirms the dialog opened from the artificial
                // button.
                case ACTION_DIALOG_CHANGE_REN_GONG:
                    rengongChaKangrequest();
                    break;
                case ACTION_SEND_Z_X_MESSAGE:
                    if ("".equals(VideoUtils.getInstance().getVideoMessage())) {
                        return;
                    }
                    break;
                case ACTION_FINISH:
                    finish();
                    break;
                case "com.talletia.ngcc.sipphone.release.call":
                    break;
            }
        }
    };

    /**
     * Builds the transfer request from the user's mobile number, the case uuid and apply type "1",
     * listing only loss items with status "0", the same items that set isCansubmit. For statuses
     * "0","2","0" the list holds two entries. The call is asynchronous; its outcome reaches
     * onSuccess or onFail.
     */
    private void rengongChaKangrequest() {
        RenGongChakanRequestModel model = new RenGongChakanRequestModel();
        model.setPhoneNo(ClientAppInfo.getInstance().getMobile());
        model.setCaseUuid(info.getCaseUuid());
        model.setApplyType("1");
        List<LossItemDtoRequestModel> list = new ArrayList<>();
        for (int i = 0; info.getLossItemList() != null && i < info.getLossItemList().size(); i++) {
            if ("0".equals(info.getLossItemList().get(i).getLossUStatus())) {
                LossItemDtoRequestModel lossItemModel = new LossItemDtoRequestModel();
                lossItemModel.setLossId(info.getLossItemList().get(i).getLossId());
                lossItemModel.setLossUuid(info.getLossItemList().get(i).getLossUuid());
                list.add(lossItemModel);
            }
        }
        model.setLossItemList(list);
        // The response is parsed as a plain BaseResponse, since only success or failure is used.
        request(SurveyUrl.RegistInfonew + URL_RENGONGCHAKAN, model, BaseResponse.class);
    }

    @Override
    public void onClick(View v) {
        // Each branch but back first ignores rapid repeat taps through
        // ButtonUtil.isFastDoubleClick.
        switch (v.getId()) {
            case R.id.photograph:
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                // Without a status "0" loss item, the toast explains why by case status; status
                // "0" or an empty status shows nothing.
                if (isCansubmit) {
                    Intent intent = new Intent(this, TakePictureForSelectorCarActivity.class);
                    intent.putExtra("dataOne", info);
                    startActivity(intent);

                } else {
                    if (!TextUtils.isEmpty(info.getCaseStatus())) {
                        if (info.getCaseStatus().equals("1")) {
                            ToastUtil.msg("案件正在查勘中,请稍候");
                        } else if (info.getCaseStatus().equals("2")) {
                            ToastUtil.msg("案件已完成");
                        }
                    }
                }
                break;
            case R.id.video:
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                // Same gate as photo; the case goes to the video screen under the same "caseinfo"
                // key this screen reads.
                if (isCansubmit) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("caseinfo", info);
                    startActivity(ExploreVideoActivity.getStartActivityIntent(this, bundle));
                } else {
                    if (!TextUtils.isEmpty(info.getCaseStatus())) {
                        if (info.getCaseStatus().equals("1")) {
                            ToastUtil.msg("案件正在查勘中,请稍候");
                        } else if (info.getCaseStatus().equals("2")) {
                            ToastUtil.msg("案件已完成");
                        }
                    }
                }
                break;
            case R.id.claim_status:
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                // Unlike the other branches, any non-empty status other than "1" yields the
                // no-loss-assessment toast, including "0" and "2".
                if (isCheckCase) {
                    Intent intent = new Intent(this, BLossmentDetailsAtivity.class);
                    // The details screen reads the case under "carinfo", not "caseinfo".
                    intent.putExtra("carinfo", info);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(info.getCaseStatus())) {
                        if (info.getCaseStatus().equals("1")) {
                            ToastUtil.msg("案件正在查勘中,请稍候");
                        } else {
                            ToastUtil.show(CaseDetailsActivity.this, "您还没有定损单");
                        }
                    }
                }
                break;
            case R.id.artificial:
                //转人工车案
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                // No request is sent here; the dialog's right button is given the action the
                // receiver listens for, so the transfer starts only after confirmation.
                if (isCansubmit) {
                    ConfirmAndCancelDialog confirmAndCancelDialog = new ConfirmAndCancelDialog(CaseDetailsActivity.this, "确认转人工查勘？");
                    confirmAndCancelDialog.setRightClickAction(ACTION_DIALOG_CHANGE_REN_GONG);
                    confirmAndCancelDialog.show();

                } else {
                    if (!TextUtils.isEmpty(info.getCaseStatus())) {
                        if (info.getCaseStatus().equals("1")) {
                            ToastUtil.msg("案件正在查勘中,不能转人工");
                        } else if (info.getCaseStatus().equals("2")) {
                            ToastUtil.show(CaseDetailsActivity.this, "案件已完成,不能转人工");
                        }
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onFail(BaseRequest request) {
        super.onFail(request);
        // The base class handles every request, so instanceof picks out the manual survey one
        // before showing the failure toast.
        if (request instanceof RenGongChakanRequestModel) {
            ToastUtil.msg("转人工失败");
        }
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse responseInfo) {
        super.onSuccess(request, responseInfo);
        if (request instanceof RenGongChakanRequestModel) {
            // REFRESH_LIST lets a listening list screen reload the changed case before this screen
            // closes.
            sendBroadcast(new Intent("REFRESH_LIST"));
            ToastUtil.msg("转人工成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the receiver does not outlive the activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
