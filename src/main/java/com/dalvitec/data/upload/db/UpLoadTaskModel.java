/*
 * LitePal entity for one upload task that also holds in-memory run state: target URL, common
 * request data as JSON, byte totals, the listener and a count of items that have ended.
 * HandelFileControl adds one to the count for each item that finishes or fails, and allTaskOver
 * compares the count with the pending list to decide when to report the end of the task.
 */
package com.dalvitec.data.upload.db;

import com.dalvitec.data.upload.fileProtocol.FileUploadListener;

import java.util.List;

import org.litepal.crud.DataSupport;

public class UpLoadTaskModel extends DataSupport {


    private long id;
    /**
     * Set by createOrUpdateTask to the pending items only; allTaskOver needs it to be non-null.
     */
    private List<UpLoadTaskItemModel> list;
    private String upLoadUrl;
    private String baseCommonData; //  公共上报参数

    //  单个任务 管控区域
    private String taskId;
    private String userId;
    /**
     * Filled by prepareTask with the summed lengths of the pending files that exist;
     * taskCurrentSize is read when progress is reported.
     */
    public long taskTotalSize;
    public long taskCurrentSize;

    // 已结束（成功或失败）的条目数
    private int overItemCount;

    /**
     * Set by uploadTask; onReceive ignores every event for a task whose listener is null.
     */
    public FileUploadListener listener;

    private boolean needToSendMessage;


    /**
     * The check uses >= so extra end events still count as over, and an empty list is over at once
     * (0 >= 0); with 3 pending items it becomes true after the third finish or fail event.
     */
    public synchronized boolean allTaskOver() {
        if (overItemCount >= list.size()) {
            return true;
        }
        return false;
    }


    public boolean isNeedToSendMessage() {
        return needToSendMessage;
    }

    public void setNeedToSendMessage(boolean needToSendMessage) {
        this.needToSendMessage = needToSendMessage;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBaseCommonData() {
        return baseCommonData;
    }

    public void setBaseCommonData(String baseCommonData) {
        this.baseCommonData = baseCommonData;
    }

    public String getUpLoadUrl() {
        return upLoadUrl;
    }

    public void setUpLoadUrl(String upLoadUrl) {
        this.upLoadUrl = upLoadUrl;
    }

    public List<UpLoadTaskItemModel> getList() {
        return list;
    }

    public void setList(List<UpLoadTaskItemModel> list) {
        this.list = list;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOverItemCount() {
        return overItemCount;
    }

    public void setOverItemCount(int overItemCount) {
        this.overItemCount = overItemCount;
    }
}
