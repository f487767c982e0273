/*
 * Keeps live tasks in a map by taskId and runs pending items on a fixed pool of five threads.
 * startTask registers the task and then either reports it finished at once or sums the file sizes,
 * broadcasts task creation and queues one MultipartUploadThread per item. The notify methods build
 * intents with the package-qualified ACTION_FILE_UP_STATE action and HandelFileControl's extra
 * keys and send them as local broadcasts, which HandelFileControl.onReceive turns into listener
 * calls.
 */
package com.dalvitec.data.upload.fileControl;

import android.content.Intent;
import android.text.TextUtils;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.upload.db.UpLoadTaskItemModel;
import com.dalvitec.data.upload.db.UpLoadTaskModel;
import com.dalvitec.data.upload.transfer.MultipartUploadThread;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpLoadTaskManager {


    private UpLoadTaskManager() {
    }


    private static UpLoadTaskManager instance;

    public static UpLoadTaskManager getInstance() {
        if (instance == null) {
            instance = new UpLoadTaskManager();
        }
        return instance;
    }


    /**
     * getTaskMap returns this same map, and onReceive reads tasks from it; a second startTask with
     * the same id replaces the earlier model.
     */
    private HashMap<String, UpLoadTaskModel> taskMap = new HashMap<>();

    private static final int THREAD_POOL_SIZE = 5;
    /**
     * At most five items upload at the same time across all tasks; the rest wait in the executor's
     * queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);


    //  查找 需要创建的task的信息
    private void prepareTask(UpLoadTaskModel upLoadTaskModel) {
        // Null items, items with an empty path, uploaded items and missing files add nothing, so
        // files of 100 and 250 bytes plus one missing file give 350.
        long totalLength = 0L;
        for (int i = 0; i < upLoadTaskModel.getList().size(); i++) {
            if (upLoadTaskModel.getList().get(i) == null
                    || TextUtils.isEmpty(upLoadTaskModel.getList().get(i).getNativePath())
                    || upLoadTaskModel.getList().get(i).isUpLoadOver()) {
                continue;
            }
            File file = new File(upLoadTaskModel.getList().get(i).getNativePath());
            if (!file.exists()) {
                continue;
            }
            totalLength += file.length();
        }

        upLoadTaskModel.taskTotalSize = totalLength;

        // Each notify method builds this same action string, so all task events arrive on one
        // action and are told apart only by KEY_STATE.
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + "ACTION_FILE_UP_STATE");

        intent.putExtra(HandelFileControl.keyTaskId, upLoadTaskModel.getTaskId());
        intent.putExtra(HandelFileControl.keyState, HandelFileControl.keyCreate);
        intent.setPackage(DataApplication.getContext().getPackageName());

        DataApplication.sendLocalBroadcast(intent);
    }


    /**
     * Reads response and getUpLoadTaskModel() from the item, so both must be non-null when this is
     * called.
     */
    public void notifyItemFinished(UpLoadTaskItemModel upLoadTaskItemModel) {
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + "ACTION_FILE_UP_STATE");
        intent.putExtra(HandelFileControl.keyState, HandelFileControl.keyItemFinish);
        intent.setPackage(DataApplication.getContext().getPackageName());

        intent.putExtra(HandelFileControl.keyTaskId, upLoadTaskItemModel.getUpLoadTaskModel().getTaskId());
        intent.putExtra(HandelFileControl.keyItemNativePath, upLoadTaskItemModel.getNativePath());

        intent.putExtra(HandelFileControl.keyItemOssKey, upLoadTaskItemModel.response.getOssKey());
        intent.putExtra(HandelFileControl.keyItemFileName, upLoadTaskItemModel.response.getFileName());
        intent.putExtra(HandelFileControl.keyItemFileType, upLoadTaskItemModel.response.getFileType());
        intent.putExtra(HandelFileControl.keyItemFileUrl, upLoadTaskItemModel.response.getFileUrl());

        DataApplication.sendLocalBroadcast(intent);
    }


    /**
     * Sends the keyItemUrl state, which onReceive passes on through sendItemUrl.
     */
    public void notifyItemUrl(UpLoadTaskItemModel upLoadTaskItemModel, String url) {
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + "ACTION_FILE_UP_STATE");
        intent.putExtra(HandelFileControl.keyState, HandelFileControl.keyItemUrl);
        intent.setPackage(DataApplication.getContext().getPackageName());

        intent.putExtra(HandelFileControl.keyTaskId, upLoadTaskItemModel.getUpLoadTaskModel().getTaskId());
        intent.putExtra(HandelFileControl.keyItemNativePath, upLoadTaskItemModel.getNativePath());

        intent.putExtra(HandelFileControl.keyItemUrl, url);
        DataApplication.sendLocalBroadcast(intent);
    }

    /**
     * Only the first message is sent; with none, the KEY_FAIL_MESSAGE extra is missing and
     * onTaskFail gets null.
     */
    public void notifyItemFailed(UpLoadTaskItemModel upLoadTaskItemModel, String... failMessage) {

        Intent intent = new Intent(DataApplication.getContext().getPackageName() + "ACTION_FILE_UP_STATE");
        intent.putExtra(HandelFileControl.keyState, HandelFileControl.keyFail);
        intent.setPackage(DataApplication.getContext().getPackageName());

        intent.putExtra(HandelFileControl.keyTaskId, upLoadTaskItemModel.getUpLoadTaskModel().getTaskId());

        if (failMessage != null && failMessage.length != 0) {
            intent.putExtra(HandelFileControl.keyFailMessage, failMessage[0]);
        }

        DataApplication.sendLocalBroadcast(intent);
    }


    public void startTask(UpLoadTaskModel upLoadTaskModel) {
        // The task is registered before any broadcast is sent so that onReceive can find it.
        taskMap.put(upLoadTaskModel.getTaskId(), upLoadTaskModel);

        // This is true when the list is empty, meaning no files were given or every file was
        // already uploaded.
        if (upLoadTaskModel.allTaskOver()) {
            // 如果全部run完了，则返回成功
            notifyTaskFinished(upLoadTaskModel);
            return;
        }

        prepareTask(upLoadTaskModel);

        // Every item that is not null gets a thread; the list holds only the items still to send.
        for (UpLoadTaskItemModel itemModel : upLoadTaskModel.getList()) {
            if (itemModel == null) {
                continue;
            }

            MultipartUploadThread multipartUploadThread = new MultipartUploadThread(itemModel);

            // Each item is queued on the shared pool, so items of one task can run in parallel
            // with those of other tasks.
            executor.execute(multipartUploadThread);
        }
    }

    public HashMap<String, UpLoadTaskModel> getTaskMap() {
        return taskMap;
    }

    /**
     * Sends the keyItemFinish state with only a task id, so onReceive treats it as one more ended
     * item before it calls onTaskOver.
     */
    public void notifyTaskFinished(UpLoadTaskModel upLoadTaskModel) {
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + "ACTION_FILE_UP_STATE");
        intent.putExtra(HandelFileControl.keyState, HandelFileControl.keyItemFinish);
        intent.setPackage(DataApplication.getContext().getPackageName());

        intent.putExtra(HandelFileControl.keyTaskId, upLoadTaskModel.getTaskId());

        DataApplication.sendLocalBroadcast(intent);
    }
}
