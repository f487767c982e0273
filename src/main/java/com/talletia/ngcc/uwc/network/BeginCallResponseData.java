/*
 * Holds the fields read from the inner content XML of a begin-call reply;
 * BeginCallWebService.parseResponse fills it. Missing string elements become "" and missing
 * numeric elements become 0, so a parsed 0 cannot be told apart from an absent element. Of these
 * fields, getNetworkReponse copies only qresult, vcid and operid into its result map.
 */
package com.talletia.ngcc.uwc.network;

public class BeginCallResponseData {
    private String callflowno;
    private int dialogid;
    private String sysaccount;
    private String usraccount;
    private int vcid;
    /**
     * Copied into the "qresult" key when the whole reply parses; if parsing fails, the map carries
     * -7 or -2 instead.
     */
    private int qresult;
    private int operid;

    public String getCallflowno() {
        return callflowno;
    }

    public void setCallflowno(String callflowno) {
        this.callflowno = callflowno;
    }

    public int getDialogid() {
        return dialogid;
    }

    public void setDialogid(int dialogid) {
        this.dialogid = dialogid;
    }

    public String getSysaccount() {
        return sysaccount;
    }

    public void setSysaccount(String sysaccount) {
        this.sysaccount = sysaccount;
    }

    public String getUsraccount() {
        return usraccount;
    }

    public void setUsraccount(String usraccount) {
        this.usraccount = usraccount;
    }

    public int getVcid() {
        return vcid;
    }

    public void setVcid(int vcid) {
        this.vcid = vcid;
    }

    public int getQresult() {
        return qresult;
    }

    public void setQresult(int qresult) {
        this.qresult = qresult;
    }

    public int getOperid() {
        return operid;
    }

    public void setOperid(int operid) {
        this.operid = operid;
    }
}
