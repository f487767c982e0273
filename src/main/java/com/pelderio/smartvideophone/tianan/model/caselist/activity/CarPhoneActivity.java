/*
 * Shows the damaged-part photo rows and recorded videos for one case under the "PLATFORM_SURVEY"
 * type, lets the user record short videos, and leads on to a confirmation screen. onCreate builds
 * the views and reads the RegistInfoEntity from the "dataOne" extra. It then makes sure part
 * records exist in the database, adds a ShowTakePicItem row for each part whose show flag is "1",
 * and loads saved videos into the horizontal list. A broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, refreshes those rows on photo and delete events and handles
 * navigation. onClick checks the part pictures before opening ShowConfirmActivity, and
 * onActivityResult stores each new recording.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelderio.smartvideophone.tianan.Manifest;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.HorizontalVideoAdapter;
import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.pelderio.smartvideophone.tianan.model.caselist.dbControl.ServiceDbControl;
import com.pelderio.smartvideophone.tianan.model.caselist.dialog.ConfirmAndCancelDialog;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CaseImageDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CasePartImageDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CasePartVideoDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CaseVideoDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.view.ShowTakePicItem;
import com.pelderio.smartvideophone.tianan.utils.DateUtil;
import com.pelderio.smartvideophone.tianan.utils.SharedPreferencesUtils;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.utils.UtilTools;
import com.pelderio.smartvideophone.tianan.view.HorizontalListView;
import com.dalvitec.data.utils.ImageAndVideoFileTools;
import com.dalvitec.data.utils.LocationUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CarPhoneActivity extends CheWWBaseActivity implements View.OnClickListener {


    private ImageView imgBack;

    private RelativeLayout serviceAddPart;

    /**
     * Holds only ShowTakePicItem children, because the receiver casts every child to that type;
     * any other kind of view added here would make those casts throw ClassCastException.
     */
    private LinearLayout servicePartLayout;

    private RelativeLayout serviceAddVideo;

    private HorizontalListView videoListView;
    /**
     * Its data list is changed directly through getData() and then followed by
     * notifyDataSetChanged, so item positions in the list match indexes in that list.
     */
    private HorizontalVideoAdapter videoAdapter;

    private Button confirmBtn;

    /**
     * Set from the intent in initDataAndCheckView and read by almost every click and broadcast
     * handler; if the "dataOne" extra is missing, the first getCaseNo call throws.
     */
    private RegistInfoEntity entity;

    public static final String ACTION_INIT_DATA_VIEW_FOR_CAR_PHONE_ACTIVITY = "ACTION_INIT_DATA_VIEW_FOR_CAR_PHONE_ACTIVITY";

    /**
     * Registered by the receiver and also set as the dialog's right-button action, so choosing "是"
     * comes back through the receiver, which expects the case number as a String in the "dataOne"
     * extra.
     */
    public static final String ACTION_GO_NEXT_PAGE_FOR_CAMERA = "ACTION_GO_NEXT_PAGE_FOR_CAMERA";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initView so findViewById finds the views, and initView
        // must run before initDataAndCheckView, which adds rows to servicePartLayout and fills
        // videoAdapter.
        setContentView(R.layout.car_photo);
        initView();
        initDataAndCheckView();
        // The filter lists every action the receiver's switch handles; an action left out here
        // would never reach onReceive.
        IntentFilter filters = new IntentFilter();
        filters.addAction(ACTION_INIT_DATA_VIEW_FOR_CAR_PHONE_ACTIVITY);
        filters.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
        filters.addAction("ACTION_PIC_IMAGE_DELETE");
        filters.addAction("ACTION_PLEASE_DELETE_MYSELF");
        filters.addAction("ACTION_DELETE_VIDEO_MYSELF");
        filters.addAction(ACTION_GO_NEXT_PAGE_FOR_CAMERA);
        filters.addAction("ACTION_SHOW_IMAGE_VIEW");
        // From API 33 on, the flag keeps other apps from sending these broadcasts; on older
        // versions, only senders holding the named permission are delivered, and the null handler
        // keeps delivery on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filters, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filters, Manifest.permission.RECEIVER_NOT_EXPORTED, null);
        }
    }


    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        serviceAddPart = (RelativeLayout) findViewById(R.id.serviceAddPart);
        serviceAddVideo = (RelativeLayout) findViewById(R.id.serviceAddVideo);
        servicePartLayout = (LinearLayout) findViewById(R.id.servicePartLayout);
        videoListView = (HorizontalListView) findViewById(R.id.videoListView);
        videoAdapter = new HorizontalVideoAdapter(this, new ArrayList<CaseVideoDbModel>());
        videoListView.setAdapter(videoAdapter);
        // The clicked position indexes the adapter's data list directly, and VideoActivity gets
        // that video's file path.
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CarPhoneActivity.this,VideoActivity.class);
                intent.putExtra("dataOne", videoAdapter.getData().get(i).getDataPath());
                startActivity(intent);
            }
        });
        // All four clickable views share onClick, which dispatches by view id.
        imgBack.setOnClickListener(this);
        serviceAddPart.setOnClickListener(this);
        serviceAddVideo.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    private void initDataAndCheckView() {
        entity = (RegistInfoEntity) getIntent().getSerializableExtra("dataOne");
        // One set of params is shared by every row added below: full width, with height wrapping
        // the row's content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //提前把数据库中的部分数据查询出来
        ServiceDbControl.checkExitData(entity.getCaseNo(), entity.getCaseUuid(), entity.getLicenceNo(), "31", "PLATFORM_SURVEY");
        ServiceDbControl.checkExitData(entity.getCaseNo(), entity.getCaseUuid(), entity.getLicenceNo(), "32", "PLATFORM_SURVEY");
        ServiceDbControl.checkExitData(entity.getCaseNo(), entity.getCaseUuid(), entity.getLicenceNo(), "42", "PLATFORM_SURVEY");
        ServiceDbControl.checkExitData(entity.getCaseNo(), entity.getCaseUuid(), entity.getLicenceNo(), "21", "PLATFORM_SURVEY");
        ServiceDbControl.checkExitData(entity.getCaseNo(), entity.getCaseUuid(), entity.getLicenceNo(), "28", "PLATFORM_SURVEY");
        ServiceDbControl.checkExitData(entity.getCaseNo(), entity.getCaseUuid(), entity.getLicenceNo(), "22", "PLATFORM_SURVEY");
        ServiceDbControl.checkExitData(entity.getCaseNo(), entity.getCaseUuid(), entity.getLicenceNo(), "23", "PLATFORM_SURVEY");
        ServiceDbControl.checkExitData(entity.getCaseNo(), entity.getCaseUuid(), entity.getLicenceNo(), "24", "PLATFORM_SURVEY");
        ServiceDbControl.checkExitData(entity.getCaseNo(), entity.getCaseUuid(), entity.getLicenceNo(), "25", "PLATFORM_SURVEY");
        ServiceDbControl.checkExitData(entity.getCaseNo(), entity.getCaseUuid(), entity.getLicenceNo(), "27", "PLATFORM_SURVEY");
        // Returns the part rows stored for this case under PLATFORM_SURVEY, including any just
        // created by the checkExitData calls above.
        List<CasePartImageDbModel> dataList = ServiceDbControl.getPartData(entity.getCaseNo(), "PLATFORM_SURVEY");
        for (CasePartImageDbModel casePartImageDbModel : dataList) {
            // The listed types are forced to show "1" and saved, so each gets a row whatever was
            // stored. Other types keep their stored flag: for example, a "21" row stored with "0"
            // is switched to "1" and shown, while an unlisted type stored with "0" gets no row.
            switch (casePartImageDbModel.getImageType()) {
                case "19":
                case "20":
                case "21"://前保险杠
                case "22"://前大灯
                case "23"://四个轮胎
                case "24"://左前翼子板
                case "25"://左前门
                case "27"://右前翼子板
                case "28":
                case "31":
                case "32"://前车牌
                case "42":
                    casePartImageDbModel.setShow("1");
                    casePartImageDbModel.save();
                    break;
            }
            // Show values other than "0" and "1" add no row either.
            switch (casePartImageDbModel.getShow()) {
                case "0":
                    break;
                case "1":
                    ShowTakePicItem showTakePicItem = new ShowTakePicItem(CarPhoneActivity.this, 1);
                    showTakePicItem.checkDataAndView(casePartImageDbModel);
                    servicePartLayout.addView(showTakePicItem, layoutParams);
                    break;
            }
        }
        // Kept in a field because every video recorded later is linked to this record in
        // onActivityResult; the list is made visible only when earlier videos exist.
        casePartVideoDbModel = ServiceDbControl.checkExitDataForVideo(entity.getCaseNo(), entity.getCaseUuid(), entity.getLicenceNo(), "PLATFORM_SURVEY");
        if (casePartVideoDbModel.getList() != null && casePartVideoDbModel.getList().size() != 0) {
            videoAdapter.getData().addAll(casePartVideoDbModel.getList());
            videoAdapter.notifyDataSetChanged();
            videoListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Back and add-part both reopen the part selector with the original extra and
                // finish this screen, so returning rebuilds the rows from the database.
                Intent intent = new Intent(this, TakePictureForSelectorCarActivity.class);
                intent.putExtra("dataOne", getIntent().getSerializableExtra("dataOne"));
                startActivity(intent);
                finish();
                break;
            case R.id.serviceAddPart:
                Intent intentAddPart = new Intent(this, TakePictureForSelectorCarActivity.class);
                intentAddPart.putExtra("dataOne", getIntent().getSerializableExtra("dataOne"));
                startActivity(intentAddPart);
                finish();
                break;
            case R.id.serviceAddVideo:
                Intent intentAddVideo = new Intent();
                intentAddVideo.setAction("android.media.action.VIDEO_CAPTURE");// 启动摄像头
                intentAddVideo.addCategory(Intent.CATEGORY_DEFAULT);
                // EXTRA_DURATION_LIMIT is in seconds, so recordings stop at 15 seconds.
                intentAddVideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                // lastPath and lastTime are read back in onActivityResult as the temporary file to
                // copy and the recording's start time.
                lastPath = Environment.getExternalStorageDirectory() + "/" + ImageAndVideoFileTools.getInstance().getVideoFileName("uploadvideo4C.action", ClientAppInfo.getInstance().getUserAccount());
                lastTime = DateUtil.date24ToStr(new Date());
                File file = new File(lastPath);
                // Removing a leftover file means whatever exists at lastPath after a successful
                // result is the new recording.
                if (file.exists()) {
                    file.delete();
                }
                // From Android 7 on the camera app gets the file through the app's FileProvider,
                // as a file:// uri may not leave the app.
                intentAddVideo.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file));
                // The result arrives in onActivityResult under REQUEST_CODE_FOR_VIDEO.
                startActivityForResult(intentAddVideo, REQUEST_CODE_FOR_VIDEO);
                break;
            case R.id.confirmBtn:
                // Only rows flagged for display are checked; no such rows means the user is told
                // to take pictures and nothing opens.
                List<CasePartImageDbModel> dataList = ServiceDbControl.getPartDataByShow(entity.getCaseNo(), "PLATFORM_SURVEY");
                if (dataList == null || dataList.size() == 0) {
                    ToastUtil.show(CarPhoneActivity.this, "请确认已为所有受损部位拍摄图片");
                    return;
                }
                // Types "31" and "32" with no pictures stop with a toast; the types in the second
                // group with no pictures open a dialog offering to go on anyway; any other type
                // with no pictures stops with a toast. The first row that fails decides the
                // outcome, since each branch returns at once.
                for (CasePartImageDbModel data : dataList) {
                    switch (data.getImageType()) {
                        case "31":
                        case "32":
                            if (data.getList() == null || data.getList().size() == 0) {
                                ToastUtil.show(CarPhoneActivity.this, "请确认已为所有受损部位拍摄图片");
                                return;
                            }
                            break;
                        case "16"://事故现场
                        case "17"://事故四周
                        case "42":
                        case "19":
                        case "21"://前保险杠
                        case "22"://前大灯
                            if (data == null || data.getList() == null || data.getList().size() == 0) {
                                ConfirmAndCancelDialog confirmAndCancelDialog = new ConfirmAndCancelDialog(this, "你有图片还未拍，是否进行下一步");
                                confirmAndCancelDialog.setRightClickAction(ACTION_GO_NEXT_PAGE_FOR_CAMERA);
                                confirmAndCancelDialog.setLeftTxt("否");
                                confirmAndCancelDialog.setRightTxt("是");
                                confirmAndCancelDialog.setTag(entity.getCaseNo());
                                confirmAndCancelDialog.show();
                                return;
                            }
                            break;
                    }
                    if (data.getList() == null || data.getList().size() == 0) {
                        ToastUtil.show(CarPhoneActivity.this, "请确认已为所有受损部位拍摄图片");
                        return;
                    }
                }

                // Reached only when every displayed row has at least one picture.
                Intent intentConfirm = new Intent(CarPhoneActivity.this, ShowConfirmActivity.class);
                intentConfirm.putExtra("dataOne", entity.getCaseNo());
                intentConfirm.putExtra("dataTwo", "PLATFORM_SURVEY");
                intentConfirm.putExtra("dataThree", entity.getCaseUuid());
                intentConfirm.putExtra("four", entity);
                startActivity(intentConfirm);
                break;
        }
    }

    /**
     * Start time of the current recording, set when the camera is launched and overwritten with
     * the end time once the result is stored.
     */
    private String lastTime;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent arg1) {
            String action = arg1.getAction();
            switch (action) {
                // Closes this screen when the upload tasks report they are finished.
                case "ACTION_All_MODEL_UP_TASK_FINISH":
                    finish();
                    break;
                case "ACTION_PLEASE_DELETE_MYSELF":
                    // -1 is returned when the extra is missing; the first row whose model id
                    // matches is removed and the search stops.
                    long id = arg1.getLongExtra("dataOne", -1);
                    View view = null;
                    for (int i = 0; i < servicePartLayout.getChildCount(); i++) {
                        view = servicePartLayout.getChildAt(i);
                        ShowTakePicItem showTakePicItem = (ShowTakePicItem) view;
                        CasePartImageDbModel casePartImageDbModel = showTakePicItem.getCasePartImageDbModel();
                        if (id == casePartImageDbModel.getId()) {
                            servicePartLayout.removeView(view);
                            return;
                        }
                    }
                    break;
                case ACTION_INIT_DATA_VIEW_FOR_CAR_PHONE_ACTIVITY:
                    ToastUtil.show(CarPhoneActivity.this.getApplicationContext(), "拍照成功");


                    // The part type arrives in "dataOne" and the image in "dataTwo"; every row
                    // whose image type matches is refreshed, not just the first.
                    String partType = arg1.getStringExtra("dataOne");
                    CaseImageDbModel caseImageDbModel = (CaseImageDbModel) arg1.getSerializableExtra("dataTwo");
                    for (int i = 0; i < servicePartLayout.getChildCount(); i++) {
                        ShowTakePicItem showTakePicItem = (ShowTakePicItem) servicePartLayout.getChildAt(i);
                        if (partType.equals(showTakePicItem.getCasePartImageDbModel().getImageType())) {
                            showTakePicItem.checkDataAndView(caseImageDbModel);
                        }
                    }
                    break;
                case "ACTION_PIC_IMAGE_DELETE":
                    long deleteId = arg1.getLongExtra("dataOne", -1);
                    // -1 means no id was sent, so nothing changes; otherwise each row is given the
                    // id and updates itself.
                    if (deleteId == -1) {
                        return;
                    }
                    for (int i = 0; i < servicePartLayout.getChildCount(); i++) {
                        ShowTakePicItem showTakePicItem = (ShowTakePicItem) servicePartLayout.getChildAt(i);
                        showTakePicItem.checkDataAndViewForDelete(deleteId);
                    }
                    break;
                case "ACTION_DELETE_VIDEO_MYSELF":
                    // This only hides the list once the adapter holds no videos; 8 is the value of
                    // View.GONE.
                    if (videoAdapter.getData() == null || videoAdapter.getData().size() == 0) {
                        videoListView.setVisibility(8);
                    }
                    break;
                case ACTION_GO_NEXT_PAGE_FOR_CAMERA:
                    // Carries the case number as a String, and the rest of the extras match the
                    // ones the confirm button sends.
                    Serializable data = arg1.getSerializableExtra("dataOne");
                    Intent intentNext = new Intent(CarPhoneActivity.this, ShowConfirmActivity.class);
                    intentNext.putExtra("dataOne", (String) data);
                    intentNext.putExtra("dataTwo", "PLATFORM_SURVEY");
                    intentNext.putExtra("dataThree", entity.getCaseUuid());
                    intentNext.putExtra("four", entity);
                    startActivity(intentNext);
                    break;
                case "ACTION_SHOW_IMAGE_VIEW":
                    // Opens the image viewer for this case, passing on the broadcast's own
                    // "dataOne" extra as "dataTwo".
                    Intent intentView = new Intent(CarPhoneActivity.this, ShowPicImageActivity.class);
                    intentView.putExtra("dataOne", entity.getCaseNo());
                    intentView.putExtra("dataTwo", arg1.getStringExtra("dataOne"));
                    intentView.putExtra("dataThree", "PLATFORM_SURVEY");
                    startActivity(intentView);
                    break;
            }
        }
    };


    /**
     * File-name prefix for stored videos, for example "VideoPreName_" followed by the current
     * milliseconds and ".mp4".
     */
    public static String videoPreName = "VideoPreName";

    private String lastPath;
    private CasePartVideoDbModel casePartVideoDbModel;
    /**
     * Request code that onActivityResult uses to recognise the camera's result.
     */
    private static final int REQUEST_CODE_FOR_VIDEO = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed recordings add nothing, and their temporary file is left at
        // lastPath.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FOR_VIDEO) {
            // Stores false under the case number as the key.
            SharedPreferencesUtils.putValue(getApplicationContext(), entity.getCaseNo(), false);
            CaseVideoDbModel model = new CaseVideoDbModel();
            model.setCasePartVideoDbModel(casePartVideoDbModel);
            model.setShotPlace(LocationUtils.getInstance().getLocation());
            model.setShotTime(DateUtil.formatDateFull(Calendar.getInstance().getTime()));
            // The recording is copied into the app's private files directory under a new
            // timestamped name, and then the temporary file on external storage is deleted.
            String newVideoPath = getFilesDir().getAbsolutePath() + "/" + videoPreName + "_" + System.currentTimeMillis() + ".mp4";
            UtilTools.copyFile(lastPath, newVideoPath);
            File file = new File(lastPath);
            if (file.exists()) {
                file.delete();
            }
            model.setDataPath(newVideoPath);
            // The start time comes from the camera launch in onClick and the end time is taken
            // now, so together they span the recording session.
            model.setStartTime(lastTime);
            lastTime = DateUtil.date24ToStr(new Date());
            model.setEndTime(lastTime);
            // The model is linked to the case's video record loaded in initDataAndCheckView,
            // saved, and then appended to the list shown on screen.
            model.save();
            videoAdapter.getData().add(model);
            videoAdapter.notifyDataSetChanged();
            // 8 is View.GONE; the list is shown again once a video exists.
            if (8 == videoListView.getVisibility()) {
                videoListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate; unregisterReceiver throws if the receiver is
        // not registered, so it must run once per onCreate.
        servicePartLayout.removeAllViews();
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
