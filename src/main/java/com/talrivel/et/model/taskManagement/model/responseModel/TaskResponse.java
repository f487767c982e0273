/*
 * Reply to the repair task list query: a list of Task entries, each with the task id, its status
 * text and the garage name. The list stays null until set, so readers must handle a missing list.
 */
package com.talrivel.et.model.taskManagement.model.responseModel;

import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * 送修任务列表
 */
public class TaskResponse extends BaseResponse {

    private List<Task> taskList;

    public List<Task> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<Task> taskList) {
        this.taskList = taskList;
    }

    /**
     * One task row; each field stays null until its setter runs.
     */
    public static class Task {
        //任务id
        private String taskId;
        //任务状态：送修发起、送修确认、维修完毕、未评价、已评价
        private String taskStatus;
        //修理厂名称
        private String garageName;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getGarageName() {
            return garageName;
        }

        public void setGarageName(String garageName) {
            this.garageName = garageName;
        }
    }
}
