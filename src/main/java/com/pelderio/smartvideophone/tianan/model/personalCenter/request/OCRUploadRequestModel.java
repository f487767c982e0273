/*
 * Describes one certificate image for recognition upload: ten string fields set through setters,
 * of which three also answer the IFileProtocol contract. getFileName, getFileNativePath and
 * getFileType return imgName, imgPath and imgType, so any consumer of the IFileProtocol sees
 * exactly what the setters stored, and the imgType code selects the certificate kind. The other
 * fields, such as mobile, shot place and time, OSS key and plate number, are only held here; no
 * method combines or checks them.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import com.dalvitec.data.upload.fileProtocol.IFileProtocol;

/**
 * 证件识别图片上传实体（uploadOcrImageServlet51.action）。
 * imgType: 21 身份证正面, 28 身份证反面, 23 驾驶证, 24 驾驶证副页, 25 行驶证, 26 临牌, 27 行驶证副页.
 */
public class OCRUploadRequestModel implements IFileProtocol {

    private String userId;// 用户ID（传手机号）
    private String mobile;// 用户手机号
    private String imgName;// 图片名称
    private String imgPath;// 图片本地路径
    private String imgType;// 图片类型
    private String shotPlace;// 拍摄地点
    private String shotTime;// 拍摄时间
    private String fileFlag;// 文件标志
    private String OSSKey;// 图片的OSSKey
    private String licenseNo;// 车牌号

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getShotPlace() {
        return shotPlace;
    }

    public void setShotPlace(String shotPlace) {
        this.shotPlace = shotPlace;
    }

    public String getShotTime() {
        return shotTime;
    }

    public void setShotTime(String shotTime) {
        this.shotTime = shotTime;
    }

    public String getFileFlag() {
        return fileFlag;
    }

    public void setFileFlag(String fileFlag) {
        this.fileFlag = fileFlag;
    }

    public String getOSSKey() {
        return OSSKey;
    }

    public void setOSSKey(String OSSKey) {
        this.OSSKey = OSSKey;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    /**
     * The uploaded file is named after the image name.
     */
    @Override
    public String getFileName() {
        return imgName;
    }

    @Override
    public String getFileNativePath() {
        // The local path handed to the upload is imgPath, so this returns null if setImgPath was
        // never called.
        return imgPath;
    }

    /**
     * 文件的类型，即图片类型
     */
    @Override
    public String getFileType() {
        // Because the file type is the imgType code, e.g. 25 for a vehicle licence, any change
        // made through setImgType also changes what getFileType reports.
        return imgType;
    }
}
