/*
 * Collects photos for one loss item and uploads them. The grid is rebuilt from the local
 * DanZhengDb record on each resume and on "ACTION_SELECTED_OVER_IMAGE", and it keeps only images
 * whose files exist. Grid callbacks open a bottom popup to pick camera or album, preview an image
 * or delete one. The menu button asks for confirmation, then uploads every image not yet uploaded
 * through FileUploadDialog. If no item failed, the local records are deleted and a survey-finish
 * request is sent. Its success broadcasts "ACTION_All_MODEL_UP_TASK_FINISH", which closes this
 * screen and TaskDetailsActivity. The list field is shared by setAdapter, preview and delete.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.dbControl.DanZhengDb;
import com.pelderio.smartvideophone.tianan.model.caselist.request.UpLoadImgRequestModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengCaseModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengImageModel;
import com.pelderio.smartvideophone.tianan.model.photoUpload.adapter.UploadDocumentAdapter;
import com.pelderio.smartvideophone.tianan.model.photoUpload.db.DBMobileUploadImg;
import com.pelderio.smartvideophone.tianan.model.photoUpload.listener.OnPhotoClickListener;
import com.pelderio.smartvideophone.tianan.model.photoUpload.request.SurveyFinishRequestModel;
import com.pelderio.smartvideophone.tianan.utils.CreateFile;
import com.dalvitec.data.common.dialog.FileUploadDialog;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄照片
 */
public class UploadPictureActivity extends CheWWBaseActivity implements View.OnClickListener, OnPhotoClickListener {
    private String TAG = "UploadPictureActivity";


    private GridView uploaddocument_gv;
    private UploadDocumentAdapter adapter;


    /**
     * Action paths appended to SurveyUrl.RegistInfonew; UPLOADIMAGE is also handed to
     * TakeUploadPhotoActivity as the "iName" extra.
     */
    private static final String SURVEYFINISH = "surveyFinish78.action";
    private static final String UPLOADIMAGE = "uploadImageSurveyServlet78.action";
    private String caseNo;
    private String lossItemUuid;
    /**
     * Popup menu layout, inflated once on the first menu request and reused afterwards.
     */
    private View inflate;
    /**
     * Popup shared by the camera, album and cancel clicks and by the selection broadcast, each of
     * which dismisses it; onDestroy dismisses it too.
     */
    private PopupWindow pw;

    /**
     * caseUuid and licenseNo are not copied into fields; setAdapter reads them from the intent on
     * every call.
     */
    public static Intent getStartActivityIntent(Context context, String caseNo, String caseUuid, String lossItemUuid, String licenseNo) {
        Intent intent = new Intent(context, UploadPictureActivity.class);
        intent.putExtra("caseNo", caseNo);
        intent.putExtra("caseUuid", caseUuid);
        intent.putExtra("lossUuid", lossItemUuid);
        intent.putExtra("licenseNo", licenseNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadpicture);
        caseNo = getIntent().getStringExtra("caseNo");
        lossItemUuid = getIntent().getStringExtra("lossUuid");
        initViews();
        initEvents();
        // One receiver handles both the finish broadcast and the image-selection broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
        intentFilter.addAction("ACTION_SELECTED_OVER_IMAGE");
        registerReceiver(receiver, intentFilter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up photos added by the camera or album screens once the
        // user returns.
        setAdapter();
    }

    @Override
    protected void onDestroy() {
        // The receiver is released and the popup dismissed before super.onDestroy, so the popup
        // window does not outlive the activity.
        unregisterReceiver(receiver);
        if (pw != null) {
            pw.dismiss();
        }
        super.onDestroy();
    }

    protected void initViews() {
        uploaddocument_gv = (GridView) findViewById(R.id.uploaddocument_gv);
    }

    protected void initEvents() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.uploaddocument_menu).setOnClickListener(this);
    }

    /**
     * Looks up the local case record by case number, case uuid, loss uuid and license number. It
     * copies into a new list each non-null image whose file still exists, skipping the rest. The
     * loop stops at once when the image list is null. A new adapter is built on each call, so
     * earlier grid positions no longer apply.
     */
    public void setAdapter() {
        DanZhengCaseModel danZhengCaseModel = DanZhengDb.checkDanZhengCaseModel(caseNo, getIntent().getStringExtra("caseUuid"), lossItemUuid, getIntent().getStringExtra("licenseNo"));
        list = new ArrayList<>();
        for (int i = 0; danZhengCaseModel.getDanZhengImageModels() != null && i < danZhengCaseModel.getDanZhengImageModels().size(); i++) {
            DanZhengImageModel danZhengImageModel = danZhengCaseModel.getDanZhengImageModels().get(i);
            if (danZhengImageModel != null) {
                if (CreateFile.fileIsExists(danZhengImageModel.getDataPath())) {
                    list.add(danZhengImageModel);
                }
            }
        }
        adapter = new UploadDocumentAdapter(UploadPictureActivity.this, list);
        adapter.setPhotoListener(this);
        uploaddocument_gv.setAdapter(adapter);
    }

    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        // Only success of the survey-finish request triggers the broadcast; every other reply is
        // passed to the base class alone.
        if (baseRequest instanceof SurveyFinishRequestModel) {
            sendBroadcast(new Intent("ACTION_All_MODEL_UP_TASK_FINISH"));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //拍照
            case R.id.photograph:
                if (pw != null) {
                    pw.dismiss();
                }
                intent = new Intent(this, TakeUploadPhotoActivity.class);
                intent.putExtra("caseNo", caseNo);
                intent.putExtra("lossUuid", lossItemUuid);
                // Extras read by TakeUploadPhotoActivity: case, loss uuid, a false isNeedUpload
                // flag and the upload action name.
                intent.putExtra("isNeedUpload", false);
                intent.putExtra("iName", UPLOADIMAGE);
                startActivity(intent);
                break;
            //返回
            case R.id.back:
                finish();
                break;
            //相册
            case R.id.album:
                if (pw != null) {
                    pw.dismiss();
                }
                intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("lossUuid", lossItemUuid);
                intent.putExtra("caseNo", caseNo);
                startActivity(intent);
                break;
            //查勘完毕
            case R.id.uploaddocument_menu:
                // More than one grid item is required. The preview and delete handlers treat
                // adapter positions as one ahead of list indices, so one item means no photo.
                if (adapter != null && adapter.getCount() > 1) {
                    new AlertDialog.Builder(this)
                            .setTitle("图片上传")
                            .setMessage("确定上传图片")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    upLoad();
                                }
                            })
                            .show();
                } else {
                    Toast.show("请添加需上传图片");
                }
                break;
            //取消
            case R.id.cancel:
                if (pw != null) {
                    pw.dismiss();
                }
                break;
        }
    }

    private void upLoad() {
        // Looks up the case record by case number and loss uuid only, unlike setAdapter, and turns
        // its pending images into upload requests.
        List<UpLoadImgRequestModel> version = getDanZheng(DanZhengDb.getDanZhengCaseModel(caseNo, lossItemUuid));
        new FileUploadDialog(this, SurveyUrl.RegistInfonew + UPLOADIMAGE, "", version, null) {
            // Starts true and is cleared by any onTaskFail, so a single failed image keeps the
            // local records and skips the survey-finish request.
            private boolean isAllover = true;

            @Override
            public void onTaskOver(String loss) {
                super.onTaskOver(loss);
                if (isAllover) {
                    // The records are deleted before the survey-finish request is sent, so they
                    // are gone even if that request later fails.
                    DanZhengDb.deleteByCaseNo(caseNo, lossItemUuid);
                    httpSurveyFinish();
                }
            }

            @Override
            public void onItemOver(String images, String loss) {
                super.onItemOver(images, loss);
            }

            @Override
            public void onTaskFail(String images, String loss) {
                super.onTaskFail(images, loss);
                isAllover = false;
            }
        }.show();
    }

    private void httpSurveyFinish() {
        SurveyFinishRequestModel model = new SurveyFinishRequestModel();
        model.setMobile(ClientAppInfo.getInstance().getMobile());
        model.setLossUuid(lossItemUuid);
        // Image source "3" matches the value set on each image in getDanZheng.
        model.setImgSource("3");
        model.setCaseNo(caseNo);
        model.setRemark("");
        request(SurveyUrl.RegistInfonew + SURVEYFINISH, model, BaseResponse.class);
    }

    /**
     * Builds one request for each image that is non-null, has an existing file and is not yet
     * uploaded. It returns an empty list when caseModel is null or has no images.
     */
    private List<UpLoadImgRequestModel> getDanZheng(DanZhengCaseModel caseModel) {
        List<UpLoadImgRequestModel> list = new ArrayList<>();
        if (caseModel != null) {
            if (caseModel.getDanZhengImageModels() != null) {
                for (int i = 0; i < caseModel.getDanZhengImageModels().size(); i++) {
                    DanZhengImageModel danZhengImageModel = caseModel.getDanZhengImageModels().get(i);
                    if (danZhengImageModel != null) {
                        if (CreateFile.fileIsExists(danZhengImageModel.getDataPath())) {
                            if (!danZhengImageModel.isUpLoaded()) {
                                UpLoadImgRequestModel model = new UpLoadImgRequestModel();
                                // The stored mobile number serves as both user id and user code.
                                model.setUserId(ClientAppInfo.getInstance().getMobile());
                                model.setUserCode(ClientAppInfo.getInstance().getMobile());
                                model.setCaseUuid(caseModel.getCaseUuid());
                                model.setCaseNo(caseModel.getCaseNo());
                                // The file name is the text after the last '/': "/sdcard/a/b.jpg"
                                // gives "b.jpg", and a path without '/' gives the whole path
                                // because lastIndexOf returns -1.
                                model.setImgName(danZhengImageModel.getDataPath().substring(danZhengImageModel.getDataPath().lastIndexOf("/") + 1));
                                model.setImgPath(danZhengImageModel.getDataPath());
                                model.setImgType("12");
                                model.setLossUuid(caseModel.getLossItemUuid());
                                model.setShotPlace(danZhengImageModel.getShotPlace());
                                model.setShotTime(danZhengImageModel.getShotTime());
                                model.setFileFlag("0");
                                model.setImgSource("3");
                                // The key is built from this activity's lossItemUuid field, not
                                // from caseModel's loss item uuid.
                                model.setOSSKey("MP,UploadCaseVideo78," + lossItemUuid);
                                list.add(model);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Images currently in the grid, replaced on every setAdapter call.
     */
    List<DanZhengImageModel> list;

    @Override
    public void onPhotoClick(int postion, int type) {
        switch (type) {
            // show the photo source menu
            case 1:
                // The menu's three buttons route back to this activity's onClick, which handles
                // photograph, album and cancel.
                if (inflate == null) {
                    inflate = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
                    inflate.findViewById(R.id.photograph).setOnClickListener(this);

                    inflate.findViewById(R.id.album).setOnClickListener(this);

                    inflate.findViewById(R.id.cancel).setOnClickListener(this);

                }
                // The popup is created on first use; both branches then show it at the bottom of
                // the decor view.
                if (pw == null) {
                    pw = createPW(inflate);
                    pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }

                break;
            // preview the picture
            case 2:
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(this, PreviewPictureActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast holds because setAdapter always fills this field with an ArrayList.
                    bundle.putSerializable("list", (Serializable) list);
                    bundle.putInt("position", postion - 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            // delete the picture
            case 3:
                // Removes the photo from the upload-image table by path, then deletes the model
                // itself, and drops it from list, which the grid's adapter shows.
                if (list != null && list.size() > 0) {
                    DBMobileUploadImg db = new DBMobileUploadImg(this);
                    String name = list.get(postion - 1).getDataPath();
                    // The path is read before delete and remove, because after list.remove the
                    // element is no longer reachable by this index. For example, postion 2 removes
                    // list index 1.
                    db.deleteByPath(list.get(postion - 1).getDataPath());
                    list.get(postion - 1).delete();
                    list.remove(postion - 1);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }

    /**
     * Full-screen and focusable, with a semi-transparent black background drawn behind the menu
     * layout.
     */
    public PopupWindow createPW(View v) {
        PopupWindow pw = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
        pw.setOutsideTouchable(true);
        return pw;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // Also fires for the broadcast this activity sends in onSuccess, closing it once
                // the survey is finished.
                case "ACTION_All_MODEL_UP_TASK_FINISH"://调查结束
                    finish();
                    break;
                // Sent once images have been selected; rebuilds the grid from the database and
                // closes the source menu.
                case "ACTION_SELECTED_OVER_IMAGE":
                    setAdapter();
                    if (pw != null) {
                        pw.dismiss();
                    }
                    break;

            }
        }
    };
}
