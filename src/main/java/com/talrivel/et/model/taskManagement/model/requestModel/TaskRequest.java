/*
 * Query for a user's repair task list, keyed by account, user type and the last two characters of
 * the plate number, all passed as strings.
 */
package com.talrivel.et.model.taskManagement.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 查询送修任务列表
 */
public class TaskRequest extends BaseRequest {
    //用户账号
    private String userAccount;
    //用户类型，C端为"C"
    private String userType;
    //车牌号后两位
    private String lastTwo;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getLastTwo() {
        return lastTwo;
    }

    /**
     * Holds whatever the caller passes; its length is not checked here.
     */
    public void setLastTwo(String lastTwo) {
        this.lastTwo = lastTwo;
    }

}
