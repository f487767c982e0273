/*
 * Links callers to the upload threads. uploadTask picks a task id, saves the task through
 * UpLoadTaskDbHelper, adds common request data and the listener, and hands the task to
 * UpLoadTaskManager, which reports progress as broadcasts. onReceive takes those broadcasts, finds
 * the live task in the manager's map by KEY_TASK_ID, and turns each KEY_STATE value into listener
 * calls. It counts items that finish or fail so that onTaskOver fires once every pending item has
 * ended. Item URL events are sent on again to the app's own package under a separate action.
 */
package com.dalvitec.data.upload.fileControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.model.BaseCommonData;
import com.dalvitec.data.upload.db.UpLoadTaskDbHelper;
import com.dalvitec.data.upload.db.UpLoadTaskModel;
import com.dalvitec.data.upload.fileInfo.FileInfoManager;
import com.dalvitec.data.upload.fileProtocol.FileUploadListener;
import com.dalvitec.data.upload.fileProtocol.IFileProtocol;
import com.dalvitec.data.utils.DataUtils;
import com.dalvitec.data.utils.ModelParser;
import com.dalvitec.data.utils.PhoneMessage;

import java.util.List;

public class HandelFileControl extends BroadcastReceiver {


    //  KEY_STATE COMMON

    public static final String keyCreate = "KEY_CREATE";
    public static final String keyProgress = "KEY_PROGRESS";
    public static final String keyItemFinish = "KEY_ITEM_FINISH";
    public static final String keyFail = "KEY_FAIL";
    public static final String keyFailMessage = "KEY_FAIL_MESSAGE";
    public static final String keyTaskId = "KEY_TASK_ID";

    /**
     * Extra whose value is one of keyCreate, keyProgress, keyFail, keyItemFinish or keyItemUrl,
     * the values onReceive switches on; the remaining constants name other extras.
     */
    public static final String keyState = "KEY_STATE";

    public static final String keyItemUrl = "KEY_ITEM_URL";
    public static final String keyItemNativePath = "KEY_ITEM_NATIVE_PATH";


    public static final String keyItemOssKey = "KEY_ITEM_OSS_KEY";
    public static final String keyItemFileName = "KEY_ITEM_FILE_NAME";
    public static final String keyItemFileType = "KEY_ITEM_FILE_TYPE";
    public static final String keyItemFileUrl = "KEY_ITEM_FILE_URL";


    /**
     * Added after the package name to form the action used by sendItemUrl.
     */
    public static final String actionUploadItemImageUrl = "ACTION_UPLOAD_ITEM_IMAGE_URL";

    public static final String codeOne = "1";
    public static final String codeTwo = "2";
    public static final String codeThree = "3";

    private HandelFileControl() {
    }


    private static HandelFileControl instance;

    public static HandelFileControl getInstance() {
        if (instance == null) {
            instance = new HandelFileControl();
        }
        return instance;
    }


    /**
     * Serializes device and client fields to JSON on each call, replacing any earlier value; each
     * upload gets a new transaction number from DataUtils.getTransNo.
     */
    private void fillBaseCommonData(UpLoadTaskModel upLoadTaskModel) {
        BaseCommonData commonData = new BaseCommonData();

        commonData.setVersionCode(PhoneMessage.getInstance().getVersionCode());
        commonData.setVersionName(PhoneMessage.getInstance().getVersionName());
        commonData.setToken(BaseClientInfo.getInstance().getToken());
        commonData.setImei(PhoneMessage.getInstance().getImei());
        commonData.setTel(BaseClientInfo.getInstance().getTel());
        commonData.setPhoneModel(PhoneMessage.getInstance().getPhoneModel());
        commonData.setSystemInfo(PhoneMessage.getInstance().getSystemInfo());
        commonData.setMaker(PhoneMessage.getInstance().getMaker());
        commonData.setOs(BaseClientInfo.getInstance().getOS());
        commonData.setProjectCode(BaseClientInfo.getInstance().getProjectCode());
        commonData.setLocalTel(PhoneMessage.getInstance().getTel());
        commonData.setTransNo(DataUtils.getTransNo("06", BaseClientInfo.getInstance().getUserAccount()));

        upLoadTaskModel.setBaseCommonData(ModelParser.instance().toJson(commonData));
    }


    /**
     * Null stays null, and any string that contains "http" anywhere is treated as a full URL;
     * otherwise a path p with base b becomes b + p, or p alone when no base is set.
     */
    private String toFullUrl(String url) {
        if (url == null) {
            return url;
        }

        if (url.contains("http")) {
            return url;
        }

        return (BaseClientInfo.getInstance().getUrl() == null ? "" : BaseClientInfo.getInstance().getUrl()) + url;
    }

    /**
     * A blank taskId gets a generated id, and the id is returned so the caller can match the
     * listener callbacks to this task.
     */
    public synchronized String uploadTask(String postUrl, List<IFileProtocol> iFileProtocolList, String taskId
            , FileUploadListener listener) {

        if (TextUtils.isEmpty(taskId)) {
            taskId = FileInfoManager.getInstance().createTaskId();
        }

        UpLoadTaskModel upLoadTaskModel = UpLoadTaskDbHelper.createOrUpdateTask(toFullUrl(postUrl), taskId, iFileProtocolList);

        fillBaseCommonData(upLoadTaskModel);

        // The listener is attached before startTask, which registers the task and sends broadcasts
        // that onReceive drops when no listener is set.
        upLoadTaskModel.listener = listener;

        UpLoadTaskManager.getInstance().startTask(upLoadTaskModel);

        return taskId;
    }

    public synchronized void ensureTaskExists(String taskId) {
        if (UpLoadTaskManager.getInstance().getTaskMap().get(taskId) == null) {
            return;
        }
    }

    /**
     * Uses a global broadcast limited to this package by setPackage, with plain "taskId",
     * "nativePath" and "url" extras instead of the KEY_ constants.
     */
    public void sendItemUrl(String taskId, String nativePath, String url) {
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + actionUploadItemImageUrl);
        intent.setPackage(DataApplication.getContext().getPackageName());

        intent.putExtra("taskId", taskId);
        intent.putExtra("nativePath", nativePath);
        intent.putExtra("url", url);

        DataApplication.getContext().sendBroadcast(intent);
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        String taskId = intent.getStringExtra(keyTaskId);
        String state = intent.getStringExtra(keyState);
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(state)) {
            return;
        }


        UpLoadTaskModel upLoadTaskModel = UpLoadTaskManager.getInstance().getTaskMap().get(taskId);

        if (upLoadTaskModel == null || upLoadTaskModel.listener == null) {
            return;
        }

        switch (state) {
            case keyCreate:
                upLoadTaskModel.listener.onTaskCreate(upLoadTaskModel.getTaskId(), upLoadTaskModel.taskTotalSize);
                break;
            case keyProgress:
                upLoadTaskModel.listener.onTaskProgress(upLoadTaskModel.getTaskId(), upLoadTaskModel.taskCurrentSize, upLoadTaskModel.taskTotalSize);
                break;
            case keyFail:
                // A failed item counts as ended, the same as a finished one; with 2 pending items,
                // one finish and one fail bring the count to 2 and onTaskOver fires.
                upLoadTaskModel.setOverItemCount(upLoadTaskModel.getOverItemCount() + 1);

                upLoadTaskModel.listener.onTaskFail(upLoadTaskModel.getTaskId(), intent.getStringExtra(keyFailMessage));


                // This returns instead of breaking while items are still pending, so onTaskOver is
                // sent only once the count reaches the list size.
                if (!upLoadTaskModel.allTaskOver()) {
                    return;
                }

                //  上传过通过或失败 都意味着本轮任务结束
                upLoadTaskModel.listener.onTaskOver(upLoadTaskModel.getTaskId());

                break;
            case keyItemFinish:
                // notifyTaskFinished also sends this state with only a task id, so for a task with
                // an empty list the count goes to 1, onItemOver is called with null extras, and
                // then onTaskOver fires.
                upLoadTaskModel.setOverItemCount(upLoadTaskModel.getOverItemCount() + 1);

                // All three onItemOver forms are called, each with more detail; the listener
                // handles whichever it implements.
                upLoadTaskModel.listener.onItemOver(upLoadTaskModel.getTaskId(), intent.getStringExtra(keyItemNativePath));

                upLoadTaskModel.listener.onItemOver(upLoadTaskModel.getTaskId(), intent.getStringExtra(keyItemNativePath)
                        , intent.getStringExtra(keyItemOssKey)
                        , intent.getStringExtra(keyItemFileName)
                        , intent.getStringExtra(keyItemFileType)
                );
                upLoadTaskModel.listener.onItemOver(upLoadTaskModel.getTaskId(), intent.getStringExtra(keyItemNativePath)
                        , intent.getStringExtra(keyItemOssKey)
                        , intent.getStringExtra(keyItemFileName)
                        , intent.getStringExtra(keyItemFileType)
                        , intent.getStringExtra(keyItemFileUrl)
                );

                if (!upLoadTaskModel.allTaskOver()) {
                    return;
                }
                upLoadTaskModel.listener.onTaskOver(upLoadTaskModel.getTaskId());
                break;
            case keyItemUrl:
                // URL events are passed on without changing the ended-item count.
                sendItemUrl(taskId, intent.getStringExtra(keyItemNativePath)
                        , intent.getStringExtra(keyItemUrl));
                break;

        }
    }
}
