/*
 * Request body that ends a repair task, holding the task id and the status code the caller sets;
 * it has the same two fields as the status-change request but is a separate type.
 */
package com.talrivel.et.model.taskManagement.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 结束送修
 */
public class ET08ChangeTaskStateRequest extends BaseRequest {
    //任务id
    private String taskId;
    //任务状态，"10"为结束送修
    private String status;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Not defaulted here, so it stays null until the caller sets it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
