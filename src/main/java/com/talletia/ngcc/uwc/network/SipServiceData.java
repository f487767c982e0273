/*
 * Mutable holder for the values of a SIP service record. Each field has a getter and setter with
 * no validation, and toString renders the record as one bracketed line for logging.
 */
package com.talletia.ngcc.uwc.network;

public class SipServiceData {

    private String uid;

    private String sipservers;

    private String ctinode;

    private String stch;

    private String strh;

    private String tel;

    private String vcid;

    private String snapshotpath;
    
    private String savesipserver;
    
    private String u8registtimer;

    /**
     * Stays -1 until setResult is called, while every string field starts null.
     */
    private int result = -1;

    /**
     * Leaves every field at its default, so callers fill the record through the setters.
     */
    public SipServiceData()
    {
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getSipservers()
    {
        return sipservers;
    }

    public void setSipservers(String sipservers)
    {
        this.sipservers = sipservers;
    }

    public String getCtinode()
    {
        return ctinode;
    }

    public void setCtinode(String ctinode)
    {
        this.ctinode = ctinode;
    }

    public String getStch()
    {
        return stch;
    }

    public void setStch(String stch)
    {
        this.stch = stch;
    }

    public String getStrh()
    {
        return strh;
    }

    public void setStrh(String strh)
    {
        this.strh = strh;
    }

    public String getTel()
    {
        return tel;
    }

    public String getVcid()
    {
        return vcid;
    }

    public void setVcid(String vcid)
    {
        this.vcid = vcid;
    }

    public void setTel(String tel)
    {
        this.tel = tel;
    }

    public String getSnapshotpath() {
        return snapshotpath;
    }

    public void setSnapshotpath(String snapshotpath) {
        this.snapshotpath = snapshotpath;
    }
    
    public String getSavesipserver() {
        return savesipserver;
    }

    public void setSavesipserver(String savesipserver) {
        this.savesipserver = savesipserver;
    }

    public String getU8registtimer() {
        return u8registtimer;
    }

    public void setU8registtimer(String u8registtimer) {
        this.u8registtimer = u8registtimer;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Writes fields as label:[value], printing null values as null. savesipserver and
     * u8registtimer are not included, and snapshotpath appears under the label snapshot.
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // The order is vcid, uid and result, followed by sipservers, stch, strh, tel, ctinode and
        // snapshot.
        builder.append(" vcid:[").append(vcid).append("] ").append("uid:[").append(uid).append("] ");
        builder.append("result:[").append(result).append("] ");
        builder.append("sipservers:[").append(sipservers).append("] ").append("stch:[").append(stch).append("] ");
        builder.append("strh:[").append(strh).append("] ");
        builder.append("tel:[").append(tel).append("] ");
        builder.append("ctinode:[").append(ctinode).append("] ");
        builder.append("snapshot:[").append(snapshotpath).append("]");

        return builder.toString();
    }
}
