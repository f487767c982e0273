/*
 * Request that pairs a task id with a new expected time. Both are kept as strings with plain
 * setters and getters, so any formatting or validation happens elsewhere.
 */
package com.talrivel.et.model.taskManagement.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 修改预计到达服务时间
 */
public class ModifyExpectedTimeRequest extends BaseRequest {

    //当前任务id
    private String taskId;
    //预计时间
    private String expectedTime;

    public String getTaskId() {
        return taskId;
    }

    public String getExpectedTime() {
        return expectedTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setExpectedTime(String expectedTime) {
        this.expectedTime = expectedTime;
    }
}
