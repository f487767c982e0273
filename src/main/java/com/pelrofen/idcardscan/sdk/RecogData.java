/*
 * Holds the fields recognized from one ID card side; BaseSDK.recognize fills it and callers read
 * it through public getters. Setters are package-private, so only code in this package can write a
 * value. Every field starts null and isFront starts true. A front result carries the personal
 * fields and a back result carries validity and issuing authority, leaving the other side's fields
 * null.
 */
package com.pelrofen.idcardscan.sdk;

import android.graphics.Bitmap;

public class RecogData {
    private String id = null;// 身份证号
    private String name = null;// 姓名
    private String sex = null;// 性别
    private String national = null;// 民族
    private String birthday = null;// 出生年月日
    private String address = null;// 地址
    private Bitmap idshots = null;// 身份证照片
    /**
     * Set for both sides by BaseSDK, but it stays null when no trimmed photo was produced.
     */
    private Bitmap trimPhoto = null;// 裁边
    private Bitmap headPhoto = null;// 人头照

    private String issueauthority = null;// 签发机关
    private String validity = null;// 有效期
    
    /**
     * Defaults to true, so an instance that no setter touched reads as a front side.
     */
    private boolean isFront = true;// 证件正反面

    public boolean isFront() {
        return isFront;
    }

    void setIsFront(boolean isFront) {
        this.isFront = isFront;
    }

    public String getId() {
        return id;
    }

    void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    void setSex(String sex) {
        this.sex = sex;
    }

    public String getNational() {
        return national;
    }

    void setNational(String national) {
        this.national = national;
    }

    public String getBirthday() {
        return birthday;
    }

    void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    public Bitmap getIdshots() {
        return idshots;
    }

    void setIdshots(Bitmap idshots) {
        this.idshots = idshots;
    }

    public Bitmap getTrimPhoto() {
        return trimPhoto;
    }

    void setTrimPhoto(Bitmap trimPhoto) {
        this.trimPhoto = trimPhoto;
    }

    public Bitmap getHeadPhoto() {
        return headPhoto;
    }

    void setHeadPhoto(Bitmap headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getIssueauthority() {
        return issueauthority;
    }

    void setIssueauthority(String issueauthority) {
        this.issueauthority = issueauthority;
    }

    public String getValidity() {
        return validity;
    }

    void setValidity(String validity) {
        this.validity = validity;
    }
    
}
