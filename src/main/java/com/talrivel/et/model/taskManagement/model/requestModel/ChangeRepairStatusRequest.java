/*
 * Request body for changing a repair task's status. It holds the task id and the target status,
 * both plain strings, on top of whatever BaseRequest adds.
 */
package com.talrivel.et.model.taskManagement.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 变更送修任务的维修状态
 */
public class ChangeRepairStatusRequest extends BaseRequest {
    //任务id
    private String taskId;
    //要变更成的维修状态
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
     * Stored as given; nothing here checks that the value is a status the server accepts.
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
