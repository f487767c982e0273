/*
 * Shows the details of one reported case and loss item, and is the entry point to uploading photos
 * for it. The case number, loss item id and status come in as intent extras, which go into a
 * policy-item request. onSuccess then fills the text views from the returned PolicyDto and keeps
 * its case info and audit list in fields. The upload click reads that stored case info, so it
 * depends on a response having arrived first. Clicking an audit image opens a preview, and a
 * "ACTION_All_MODEL_UP_TASK_FINISH" broadcast closes the screen.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.pelderio.smartvideophone.tianan.model.caselist.listener.OnItemClickListener2;
import com.pelderio.smartvideophone.tianan.model.photoUpload.adapter.AuditListAdapter;
import com.pelderio.smartvideophone.tianan.model.photoUpload.request.CaselistItemPhotoRequestModel;
import com.pelderio.smartvideophone.tianan.model.photoUpload.response.CaseInfoDto;
import com.pelderio.smartvideophone.tianan.model.photoUpload.response.PolicyDto;
import com.pelderio.smartvideophone.tianan.model.photoUpload.response.PolicyItemDto;
import com.pelderio.smartvideophone.tianan.model.photoUpload.view.CustomListView;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 任务详情
 */
public class TaskDetailsActivity extends CheWWBaseActivity implements View.OnClickListener, OnItemClickListener2 {

    private String TAG = "TaskDetailsActivity";

    /**
     * Action path appended to SurveyUrl.RegistInfonew to form the URL of the policy-item request.
     */
    private static final String GET_POLICY_ITEM_ACTION = "getPolicyItem31.action";
    private String caseNo;
    private String lossItemUuid;
    private TextView caseNoText;
    private TextView licenseNo;
    private TextView accidentTime;
    private TextView accidentSite;
    private TextView policyNumber;
    private CustomListView listview;
    private Button uploadBtn;

    private CaseInfoDto caseInfo;
    private TextView recognizee;
    private TextView content;
    private TextView notes;
    /**
     * Status passed in by the caller; 0 makes the upload button visible, and any other value
     * leaves the button as the layout defines it.
     */
    private int caseStatus;
    private TextView infoText;
    /**
     * Audit entries from the latest response; onItemClick indexes it with the row number reported
     * by the adapter.
     */
    private List<RegistInfoEntity.AuditInfoDto> auditInfoList;

    /**
     * Builds the intent whose extra keys onCreate reads back, so the keys here and there must stay
     * identical.
     */
    public static Intent getStartActivityIntent(Context context, String caseNo, String lossItemUuid, int caseStatus) {
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra("caseNo", caseNo);
        intent.putExtra("lossItemUuid", lossItemUuid);
        intent.putExtra("caseStatus", caseStatus);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        caseNo = getIntent().getStringExtra("caseNo");
        lossItemUuid = getIntent().getStringExtra("lossItemUuid");
        // A missing caseStatus extra defaults to 0, which shows the upload button.
        caseStatus = getIntent().getIntExtra("caseStatus", 0);
        // Views must be looked up before the request is sent and before the visibility check,
        // because onSuccess and the check below write into them.
        initView();
        // Registered here and unregistered in onDestroy, so the receiver is active for the whole
        // life of the activity.
        register();
        requestPhotoData();

        if (caseStatus == 0) {
            uploadBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listens for the broadcast that UploadPictureActivity sends after its survey-finish request
     * succeeds.
     */
    private void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
        registerReceiver(receiver, intentFilter);
    }

    private void initView() {
        caseNoText = (TextView) findViewById(R.id.caseNo);//报案号
        licenseNo = (TextView) findViewById(R.id.licenseNo);//车牌号
        accidentTime = (TextView) findViewById(R.id.accidentTime);//事故时间
        accidentSite = (TextView) findViewById(R.id.accidentSite);//事故地点
        policyNumber = (TextView) findViewById(R.id.policy_number);//保单号
        recognizee = (TextView) findViewById(R.id.recognizee);//被保人
        content = (TextView) findViewById(R.id.content);//事故经过
        notes = (TextView) findViewById(R.id.notes);//备注
        listview = (CustomListView) findViewById(R.id.listview);//差异化定损
        uploadBtn = (Button) findViewById(R.id.upload_btn);//上传图片
        infoText = (TextView) findViewById(R.id.info_text);//差异化定损提醒消息
        uploadBtn.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * Sends the case number and loss item uuid; the reply is parsed as PolicyDto and handled in
     * onSuccess.
     */
    private void requestPhotoData() {
        CaselistItemPhotoRequestModel caselistItemPhotoRequestModel = new CaselistItemPhotoRequestModel();
        caselistItemPhotoRequestModel.setCaseNo(caseNo);
        caselistItemPhotoRequestModel.setLossUuid(lossItemUuid);
        request(SurveyUrl.RegistInfonew + GET_POLICY_ITEM_ACTION, caselistItemPhotoRequestModel, PolicyDto.class);
    }

    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        if (baseResponse instanceof PolicyDto) {
            PolicyDto policyDto = (PolicyDto) baseResponse;
            if (policyDto != null) {
                List<PolicyItemDto> policyItemDtoList = policyDto.getPolicyItemDtoList();
                if (policyItemDtoList != null && policyItemDtoList.size() > 0) {
                    PolicyItemDto policyItemDto = policyItemDtoList.get(0);
                    if (policyItemDto != null) {
                        //保单号
                        policyNumber.setText(policyItemDto.getPolicyNo());
                    }
                }
                //报案信息
                caseInfo = policyDto.getCaseInfo();
                //报案号
                caseNoText.setText(caseInfo.getCaseNo());
                //车牌号
                licenseNo.setText(caseInfo.getLicenceNo());
                //事故时间
                accidentTime.setText(caseInfo.getDamageDate());
                //事故地点
                accidentSite.setText(caseInfo.getDamagePlace());
                //事故经过
                content.setText(caseInfo.getFillTheContent());
                //备注
                notes.setText(caseInfo.getOtherRemark());
                //被保人
                recognizee.setText(caseInfo.getUserName());
                auditInfoList = caseInfo.getAuditInfoList();//差异化定损
                // The adapter and the reminder text are set only when at least one audit entry
                // exists; with none, the list stays without an adapter.
                if (auditInfoList != null && auditInfoList.size() > 0) {
                    listview.setAdapter(new AuditListAdapter(auditInfoList, this, this));
                    infoText.setVisibility(View.VISIBLE);
                }


            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.upload_btn://上传图片
                // The case uuid and license number come from the caseInfo stored by onSuccess,
                // while case number and loss uuid come from the intent.
                startActivityForResult(UploadPictureActivity.getStartActivityIntent(TaskDetailsActivity.this, caseNo, caseInfo.getUuid(), lossItemUuid, caseInfo.getLicenseNo()), 100);
                break;
        }
    }

    @Override
    public void onItemClick(int po, int position) {
        Intent intent = new Intent(TaskDetailsActivity.this, PicturePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) auditInfoList.get(po).getReviewImagesList());
        bundle.putInt("position", position);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Closes this screen when the survey is reported finished, so the user does not return to a
     * completed task.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_All_MODEL_UP_TASK_FINISH"://调查结束
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
