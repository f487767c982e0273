/*
 * Lists the damaged parts or documents that have saved photos for a case, then uploads those
 * photos and the group's recorded videos and reports the survey as finished. The intent extras
 * "dataOne" and "dataTwo" select the stored image groups and video group through ServiceDbControl;
 * "dataThree" carries the case uuid and "four" the RegistInfoEntity. The confirm button opens a
 * FileUploadDialog; if no upload task fails, a per-case SharedPreferences flag is set and the
 * survey-finish request is sent. That request's success broadcasts
 * ACTION_All_MODEL_UP_TASK_FINISH, which this activity's own receiver catches to close itself. On
 * later visits the stored flag keeps the confirm button disabled for that case.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.pelderio.smartvideophone.tianan.model.caselist.dbControl.ServiceDbControl;
import com.pelderio.smartvideophone.tianan.model.caselist.request.SurveyFinish4CRequestModel;
import com.pelderio.smartvideophone.tianan.model.caselist.request.UpLoadImgRequestModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CaseImageDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CasePartImageDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CasePartVideoDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CaseVideoDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.LossItemDtoResponseModel;
import com.pelderio.smartvideophone.tianan.utils.SharedPreferencesUtils;
import com.dalvitec.data.common.dialog.FileUploadDialog;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ShowConfirmActivity extends CheWWBaseActivity implements View.OnClickListener {

    /**
     * Action names appended to SurveyUrl.RegistInfonew to form the finish-request and file-upload
     * URLs.
     */
    private static final String SURVEYFINISH = "surveyFinish4C.action";
    private static final String UPLOADIMAGE = "uploadvideo4C.action";
    private ImageView imgBack;
    private Button serviceConfirmBtn;
    private LinearLayout serviceShowData;
    /**
     * Case registration data from the "four" extra; its case number keys the upload-done flag and
     * its loss items fill both requests.
     */
    private RegistInfoEntity entity;
    /**
     * Taken from the "dataThree" extra; video upload models use it as their case uuid, and every
     * upload model puts it in its OSS key.
     */
    private String caseUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_activity_show_confirm);
        initView();
        // initView must run first, because initDataAndView adds rows into serviceShowData and this
        // method later uses serviceConfirmBtn.
        initDataAndView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
        // Registered here and unregistered in onDestroy, so the finish broadcast sent from
        // onSuccess closes this screen.
        registerReceiver(receiver, intentFilter);
        // The button starts disabled. The flag read next defaults to false and is only set true
        // after a case's uploads all succeed, so the button is enabled and recoloured only for a
        // case not yet uploaded from here.
        serviceConfirmBtn.setClickable(false);

        if (!(SharedPreferencesUtils.getValue(getApplicationContext(), entity.getCaseNo(), false))){
            serviceConfirmBtn.setClickable(true);
            serviceConfirmBtn.setBackgroundColor(getResources().getColor(R.color.title_color));
        }
    }

    private void initDataAndView() {
        caseUuid = getIntent().getStringExtra("dataThree");
        entity = (RegistInfoEntity) getIntent().getSerializableExtra("four");
        // Only the two listed group types change the title; any other value keeps the layout's
        // title. A missing extra gives null, and a switch on a null String throws
        // NullPointerException.
        switch (getIntent().getStringExtra("dataTwo")) {
            case "PLATFORM_SURVEY":
                TextView titleTxt = findViewById(R.id.serviceShowConfirmTitleTxt);
                titleTxt.setText("您选择了以下受损部位：");
                break;
            case "PLATFORM_PERSONAL_INJURY":
                titleTxt = findViewById(R.id.serviceShowConfirmTitleTxt);
                titleTxt.setText("您选择了以下：");
                break;
        }

        List<CasePartImageDbModel> allData = ServiceDbControl.getPartDataByShow(getIntent().getStringExtra("dataOne"), getIntent().getStringExtra("dataTwo"));
        List<CasePartImageDbModel> showData = new ArrayList<>();
        // Image groups with a null or empty photo list are dropped, so only parts that actually
        // have photos are listed; upLoad applies the same filter.
        for (CasePartImageDbModel item : allData) {
            if (item.getList() != null && item.getList().size() != 0) {
                showData.add(item);
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Row count is the ceiling of count / 3. With 7 parts: 7 / 3 = 2, and the remainder 1 adds
        // a row, giving 3 rows; the last row holds index 6, and cells 7 and 8 are hidden.
        int size = showData.size() / 3;
        if (showData.size() % 3 != 0) {
            size++;
        }
        for (int i = 0; i < size; i++) {
            View view = View.inflate(this, R.layout.service_show_confirm_item, null);
            TextView item1 = view.findViewById(R.id.confirmItemOne);
            TextView item2 = view.findViewById(R.id.confirmItemTwo);
            TextView item3 = view.findViewById(R.id.confirmItemThree);
            // The first cell of a row is always filled, because the row count is rounded up, so
            // every row starts at an index below the size.
            if (i*3 + 0 < showData.size()) {
                item1.setText(checkTxt(showData.get(i*3 + 0).getImageType()));
            }
            if (i*3 + 1 < showData.size()) {
                item2.setText(checkTxt(showData.get(i*3 + 1).getImageType()));
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so a short last row
                // stays aligned with the full rows above.
                item2.setVisibility(View.INVISIBLE);
            }
            if (i*3 + 2 < showData.size()) {
                item3.setText(checkTxt(showData.get(i*3 + 2).getImageType()));
            } else {
                item3.setVisibility(View.INVISIBLE);
            }
            serviceShowData.addView(view, layoutParams);
        }
    }

    private void initView() {
        imgBack = findViewById(R.id.img_back);
        serviceConfirmBtn = findViewById(R.id.serviceConfirmBtn);
        serviceShowData = findViewById(R.id.serviceShowData);

        imgBack.setOnClickListener(this);
        serviceConfirmBtn.setOnClickListener(this);
    }

    /**
     * Maps an image-type code to the label shown in the grid. A code not listed in the switch
     * returns an empty string, which leaves that cell blank.
     */
    private String checkTxt(String checkStr) {
        String txt = "";
        switch (checkStr) {
            case "01":
                txt = "引擎盖";
                break;
            case "02":
                txt = "左前车门";
                break;
            case "03":
                txt = "左后车门";
                break;
            case "04":
                txt = "前保险杠";
                break;
            case "05":
                txt = "左前翼子板";
                break;
            case "06":
                txt = "左后翼子板";
                break;
            case "07":
                txt = "车顶";
                break;
            case "08":
                txt = "后背箱盖";
                break;
            case "09":
                txt = "右后翼子板";
                break;
            case "10":
                txt = "右前翼子板";
                break;
            case "11":
                txt = "后保险杠";
                break;
            case "12":
                txt = "右后车门";
                break;
            case "13":
                txt = "右前车门";
                break;
            case "16":
                txt = "事故驾驶人、驾驶证";
                break;
            case "17":
                txt = "事故车行驶证";
                break;
            case "21":
                txt = "被保险人身份证";
                break;
            case "22":
                txt = "银行卡";
                break;
            case "23":
                txt = "驾驶证主页";
                break;
            case "24":
                txt = "驾驶证副页";
                break;
            case "25":
                txt = "行驶证主页";
                break;
            case "27":
                txt = "行驶证副页";
                break;
            case "28":
                txt = "被保险人身份证背面";
                break;
            case "31":
                txt = "车辆全景图";
                break;
            case "32":
                txt = "车架号";
                break;
            case "33":
                txt = "医疗费发票";
                break;
            case "34":
                txt = "病史病例";
                break;
            case "35":
                txt = "驾驶证行驶证";
                break;
            case "42":
                txt = "事故责任认定书";
                break;
            case "99":
                txt = "其它单据";
                break;
        }
        return txt;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.serviceConfirmBtn:
                upLoad();
                break;
        }
    }

    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        if (baseRequest instanceof SurveyFinish4CRequestModel) {
            Intent intent = new Intent("ACTION_All_MODEL_UP_TASK_FINISH");
            SurveyFinish4CRequestModel temp = (SurveyFinish4CRequestModel)baseRequest;
            intent.putExtra("caseNo", temp.getCaseNo());
            intent.putExtra("lossId", temp.getLossId());
            intent.putExtra("dataOne", getIntent().getStringExtra("dataOne"));
            // Sent as an int, although this activity reads its own "dataTwo" extra as a String.
            intent.putExtra("dataTwo", 1);
            sendBroadcast(intent);
        }
    }

    /**
     * 上传数据
     */
    private void upLoad() {
        // Reloads the groups from the database at click time rather than reusing what onCreate
        // showed, so photos stored since the screen opened are also uploaded.
        List<CasePartImageDbModel> temp = ServiceDbControl.getPartDataByShow(getIntent().getStringExtra("dataOne"), getIntent().getStringExtra("dataTwo"));
        List<CasePartImageDbModel> showData = new ArrayList<>();
        for (CasePartImageDbModel item : temp) {
            if (item.getList() != null && item.getList().size() != 0) {
                showData.add(item);
            }
        }
        CasePartVideoDbModel sceneModel = ServiceDbControl.getPartVideoDataByShow(getIntent().getStringExtra("dataOne"), getIntent().getStringExtra("dataTwo"));
        List<UpLoadImgRequestModel> upList = initUpData(showData, sceneModel);
        // The dialog uploads every model in upList to the upload URL for the entity's case number
        // and reports each failure and the end of all tasks through the callbacks below.
        FileUploadDialog dialog = new FileUploadDialog(this, SurveyUrl.RegistInfonew + UPLOADIMAGE, entity.getCaseNo(), upList, null) {

            private boolean isAllOver = true;

            @Override
            public void onTaskOver(String mCaseNo) {
                super.onTaskOver(mCaseNo);
                // isAllOver starts true and becomes false on any failed task, and it is never
                // reset. So the per-case flag and the finish request happen only if no task in
                // this dialog failed.
                if (isAllOver) {
                    // Stores the upload-done flag under the case number the dialog reports;
                    // onCreate reads it under entity.getCaseNo() to decide whether the button is
                    // enabled.
                    SharedPreferencesUtils.putValue(ShowConfirmActivity.this.getApplicationContext(), mCaseNo, true);
                    // The finish request is sent only after every upload succeeded; its response
                    // arrives in onSuccess.
                    httpSurveyFinish();
                }
            }

            @Override
            public void onTaskFail(String mCaseNo, String msg) {
                super.onTaskFail(mCaseNo, msg);
                isAllOver = false;
            }
        };
        dialog.show();
    }

    private void httpSurveyFinish() {
        SurveyFinish4CRequestModel model = new SurveyFinish4CRequestModel();
        model.setUserCode(ClientAppInfo.getInstance().getMobile());
        model.setCaseUuid(entity.getCaseUuid());
        model.setCaseNo(entity.getCaseNo());
        List<LossItemDtoResponseModel> lossItemList = entity.getLossItemList();
        // The lossId is the first loss item's id, or an empty string when there are no loss items.
        if (lossItemList == null || lossItemList.size() <= 0){
            model.setLossId("");
        } else {
            model.setLossId(lossItemList.get(0).getLossId());
        }
        // Only loss items whose status is "0" are sent, as checkLossUuid filters them.
        model.setLossItemList(checkLossUuid());
        request(SurveyUrl.RegistInfonew + SURVEYFINISH, model, BaseResponse.class);
    }
    /**
     * 构造上传list
     */
    private List<UpLoadImgRequestModel> initUpData(List<CasePartImageDbModel> imgList, CasePartVideoDbModel sceneModel) {
        // Builds one upload model per photo, then one per scene video, in that order. Photos are
        // marked with fileFlag "0" and empty start and end times; videos are marked with "1" and
        // carry their recorded start and end times.
        List<UpLoadImgRequestModel> list = new ArrayList<>();
        for (CasePartImageDbModel item1 : imgList) {
            if (item1.getList() == null || item1.getList().size() == 0) {
                continue;
            }
            for (CaseImageDbModel item : item1.getList()) {
                UpLoadImgRequestModel model = new UpLoadImgRequestModel();
                model.setUserId(ClientAppInfo.getInstance().getMobile());
                model.setUserCode(ClientAppInfo.getInstance().getMobile());
                model.setCaseUuid(entity.getCaseUuid());
                model.setLossItemList(checkLossUuid());
                model.setCaseNo(item1.getCaseNo());
                // The file name is the part of the path after the last "/". A path without "/"
                // gives lastIndexOf -1, so the whole path becomes the name.
                model.setImgName(item.getDataPath().substring(item.getDataPath().lastIndexOf("/") + 1));
                model.setImgPath(item.getDataPath());
                // Codes 16 to 20 and 99 are all sent with image type "0". Every other group keeps
                // its own code, e.g. "04" is sent as "04".
                switch (item1.getImageType()) {
                    case "16":
                    case "17":
                    case "18":
                    case "19":
                    case "20":
                    case "99":
                        model.setImgType("0");
                        break;
                    default:
                        model.setImgType(item1.getImageType());
                        break;
                }
                model.setShotPlace(item.getShotPlace());
                model.setShotTime(item.getShotTime());
                model.setFileFlag("0");
                model.setLockFlag("0");
                model.setStartTime("");
                model.setEndTime("");
                // The local database id of the photo is passed along, so each upload task can be
                // traced back to its stored row.
                model.setNativeDataId(item.getId());
                model.setCaseType("0");
                model.setOSSKey("MP,UploadCaseVideo," + caseUuid);
                list.add(model);
            }
        }
        List<CaseVideoDbModel> sceneList = null;
        // A missing video group, or one with no videos, leaves sceneList null, and only the photo
        // models are returned.
        if (sceneModel != null && sceneModel.getList() != null && sceneModel.getList().size() != 0) {
            sceneList = sceneModel.getList();
        }
        if (sceneList != null && sceneList.size() != 0) {
            for (CaseVideoDbModel scene : sceneList) {
                UpLoadImgRequestModel model = new UpLoadImgRequestModel();
                model.setUserId(ClientAppInfo.getInstance().getMobile());
                model.setUserCode(ClientAppInfo.getInstance().getMobile());
                model.setCaseUuid(caseUuid);
                model.setCaseNo(sceneModel.getCaseNo());
                model.setLossItemList(checkLossUuid());
                model.setImgName(scene.getDataPath().substring(scene.getDataPath().lastIndexOf("/")+1));
                model.setImgPath(scene.getDataPath());
                // Every video takes the image type of its group, with no remapping as done for
                // photos.
                model.setImgType(sceneModel.getImageType());
                model.setShotPlace(scene.getShotPlace());
                model.setShotTime(scene.getShotTime());
                model.setFileFlag("1");
                model.setLockFlag("0");
                model.setStartTime(scene.getStartTime());
                model.setEndTime(scene.getEndTime());
                model.setNativeDataId(scene.getId());
                model.setCaseType("0");
                model.setOSSKey("MP/UploadCaseVideo/" + caseUuid);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * 获取 lossUStatus 为 "0" 的损失项
     */
    private List<LossItemDtoResponseModel> checkLossUuid() {
        // Returns a new list holding only the loss items whose status is exactly "0", in their
        // original order. A null loss item list gives an empty list, as in httpSurveyFinish.
        List<LossItemDtoResponseModel> list = new ArrayList<>();
        if (entity.getLossItemList() == null) {
            return list;
        }
        for (int i = 0; i < entity.getLossItemList().size(); i++) {
            LossItemDtoResponseModel model = entity.getLossItemList().get(i);
            if ("0".equals(model.getLossUStatus())) {
                list.add(model);
            }
        }
        return list;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_All_MODEL_UP_TASK_FINISH":
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // receiver is assigned when the activity is created and never cleared, so the registration
        // from onCreate is always removed here, before the superclass teardown.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
