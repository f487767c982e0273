/*
 * Stores upload tasks and their file items in the database through LitePal's DataSupport, keyed by
 * a task id string. createOrUpdateTask finds the latest task row for the id and creates and saves
 * one if none exists. It then updates or adds one item row per file protocol, matched by owning
 * task id and local path, and skips files already marked uploaded. deleteTaskFiles reads the same
 * task's stored items and deletes their local files from disk, but leaves the rows in the
 * database.
 */
package com.dalvitec.data.upload.db;

import android.text.TextUtils;

import com.dalvitec.data.upload.fileProtocol.IFileProtocol;
import com.dalvitec.data.utils.ModelParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UpLoadTaskDbHelper {

    private UpLoadTaskDbHelper() {
    }

    private static UpLoadTaskDbHelper instance;

    /**
     * Creates the single instance on first call; createOrUpdateTask is static and does not need
     * it.
     */
    public static UpLoadTaskDbHelper getInstance() {
        if (instance == null) {
            instance = new UpLoadTaskDbHelper();
        }
        return instance;
    }

    // 无论是否存在都存入UpLoadTaskModel
    public static UpLoadTaskModel createOrUpdateTask(String postUrl,
                                                     String taskId,
                                                     List<IFileProtocol> iFileProtocolList) {

        // findLast returns the most recently stored row, so if several rows share the taskId the
        // last one is used.
        UpLoadTaskModel upLoadTaskModel = DataSupport.where("taskId=?", taskId).findLast(UpLoadTaskModel.class);

        // 任务不存在时直接创建任务
        if (upLoadTaskModel == null) {
            upLoadTaskModel = new UpLoadTaskModel();
            // 设置上传的url
            upLoadTaskModel.setUpLoadUrl(postUrl);
            // 设置taskId
            upLoadTaskModel.setTaskId(taskId);
            // The task is saved before its items so that getId() holds the row id that the item
            // query and the item's task link rely on.
            upLoadTaskModel.save();
        }

        // 添加文件
        List<UpLoadTaskItemModel> items = new ArrayList<>();
        if (iFileProtocolList != null) {
            for (IFileProtocol iFileProtocol : iFileProtocolList) {
                // The owning id is passed as text (id 7 becomes "7"), and the local path is the
                // match key, so calling again with the same files reuses their rows instead of
                // adding duplicates.
                UpLoadTaskItemModel upLoadTaskItemModel = DataSupport.where("upLoadTaskModel_id=? and nativePath=?", upLoadTaskModel.getId() + "", iFileProtocol.getFileNativePath()).findLast(UpLoadTaskItemModel.class);
                if (upLoadTaskItemModel == null) {
                    upLoadTaskItemModel = new UpLoadTaskItemModel();
                }
                // 文件已经上传成功时跳过
                if (upLoadTaskItemModel.isUpLoadOver()) {
                    continue;
                }
                upLoadTaskItemModel.setUpLoadTaskModel(upLoadTaskModel);
                upLoadTaskItemModel.setFileName(iFileProtocol.getFileName());
                upLoadTaskItemModel.setFileType(iFileProtocol.getFileType());
                upLoadTaskItemModel.setNativePath(iFileProtocol.getFileNativePath());
                // The whole protocol object is kept as JSON next to the plain name, type and path
                // columns.
                upLoadTaskItemModel.setModelData(ModelParser.instance().toJson(iFileProtocol));
                upLoadTaskItemModel.save();
                items.add(upLoadTaskItemModel);
            }
        }
        // The list holds the items still to send; with none left, allTaskOver is true at once.
        upLoadTaskModel.setList(items);
        return upLoadTaskModel;
    }

    /**
     * A null or empty taskId, an unknown task or a task with no items all return without doing
     * anything; the result of each delete is ignored.
     */
    public void deleteTaskFiles(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        UpLoadTaskModel upLoadTaskModel = DataSupport.where("taskId=?", taskId).findLast(UpLoadTaskModel.class);
        if (upLoadTaskModel == null) {
            return;
        }
        // This reads every item of the task, including uploaded ones, unlike the pending-only list
        // that createOrUpdateTask builds.
        List<UpLoadTaskItemModel> items = DataSupport.where("upLoadTaskModel_id=?", upLoadTaskModel.getId() + "").find(UpLoadTaskItemModel.class);
        if (items == null || items.size() == 0) {
            return;
        }
        for (UpLoadTaskItemModel item : items) {
            if (item == null) {
                continue;
            }
            if (TextUtils.isEmpty(item.getNativePath())) {
                continue;
            }
            File file = new File(item.getNativePath());
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
