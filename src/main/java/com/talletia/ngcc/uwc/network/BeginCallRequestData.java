/*
 * Holds the fields of a begin-call request; BeginCallWebService.createContent turns each field
 * into one child element of an <in> XML element. Some fields start with non-zero defaults (media
 * type 2, queue type 1, priority 1, both timeouts 30), so a caller only needs to set what differs.
 * On output, null strings become empty elements, a zero serviceKey becomes an empty element, and a
 * zero mediaType is written as 1.
 */
package com.talletia.ngcc.uwc.network;

public class BeginCallRequestData {
    /**
     * Sent as sysaccount; null is written as an empty element.
     */
    private String sysAccount;

    //user account
    private String usrAccount;

    //sip phone no
    private String sipPhoneNo;

    /**
     * Sent as stno; null is written as an empty element.
     */
    private String stNo;

    /**
     * A value of 0, which is also the default, is written as an empty element, so zero itself can
     * never be sent.
     */
    private int serviceKey;

    /**
     * The default 2 is sent as "2"; setting 0 results in "1" being sent.
     */
    private int mediaType = 2;

    /**
     * Written as-is, with no substitution for zero.
     */
    private int queueType = 1;

    /**
     * Defaults to 0, which is sent literally as "0".
     */
    private int skillno;

    //用户优先级
    private int priority = 1;

    /**
     * Written as-is; the default 0 is sent as "0".
     */
    private int operid = 0;

    //坐席分配超时时间
    private int agtqtimeout = 30;

    //技能排队超时时间
    private int skillqtimeout = 30;

    //用户信息
    private String userdata = "";

    /**
     * Sent as fixuserdata; starts empty, and null is also written as an empty element.
     */
    private String fixuserdata = "";

    public String getSysAccount() {
        return sysAccount;
    }

    public void setSysAccount(String sysAccount) {
        this.sysAccount = sysAccount;
    }

    public String getUsrAccount() {
        return usrAccount;
    }

    public void setUsrAccount(String usrAccount) {
        this.usrAccount = usrAccount;
    }

    public String getSipPhoneNo() {
        return sipPhoneNo;
    }

    public void setSipPhoneNo(String sipPhoneNo) {
        this.sipPhoneNo = sipPhoneNo;
    }

    public String getStNo() {
        return stNo;
    }

    public void setStNo(String stNo) {
        this.stNo = stNo;
    }

    public int getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(int serviceKey) {
        this.serviceKey = serviceKey;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getQueueType() {
        return queueType;
    }

    public void setQueueType(int queueType) {
        this.queueType = queueType;
    }

    public int getSkillno() {
        return skillno;
    }

    public void setSkillno(int skillno) {
        this.skillno = skillno;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getOperid() {
        return operid;
    }

    public void setOperid(int operid) {
        this.operid = operid;
    }

    public int getAgtqtimeout() {
        return agtqtimeout;
    }

    public void setAgtqtimeout(int agtqtimeout) {
        this.agtqtimeout = agtqtimeout;
    }

    public int getSkillqtimeout() {
        return skillqtimeout;
    }

    public void setSkillqtimeout(int skillqtimeout) {
        this.skillqtimeout = skillqtimeout;
    }

    public String getUserdata() {
        return userdata;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }

    public String getFixuserdata() {
        return fixuserdata;
    }

    public void setFixuserdata(String fixuserdata) {
        this.fixuserdata = fixuserdata;
    }
}
