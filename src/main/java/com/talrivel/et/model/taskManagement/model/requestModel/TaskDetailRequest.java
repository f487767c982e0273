/*
 * Request holding only a task id; PublishEvaluationActivity also sends it to fetch the list of
 * items to rate.
 */
package com.talrivel.et.model.taskManagement.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 查询送修任务详情
 */
public class TaskDetailRequest extends BaseRequest {
    //任务id
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

}
