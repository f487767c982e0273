package com.pelrofen.vlcardscansdk;

import java.io.Serializable;

/**
 * The vehicle-licence scan screen's answer, passed back as EXTRA_KEY_RESULT: each field read and
 * where it lies in the original frame (null when the field was not read), the angle the licence
 * was turned by, and the path of the saved cut-out.
 */
public class ResultData implements Serializable {

    private String address;// 住址
    private int[] addressPos;
    private String issueDate;// 发证日期
    private int[] issueDatePos;
    private String plateNo;// 车牌号码
    private int[] plateNoPos;
    private String type;// 车辆类型
    private int[] typePos;
    private String owner;// 所有人
    private int[] ownerPos;
    private String useCharacter;// 使用性质
    private int[] useCharacterPos;
    private String model;// 品牌型号
    private int[] modelPos;
    private String vin;// 车辆识别代号
    private int[] vinPos;
    private String engineNo;// 发动机号码
    private int[] engineNoPos;
    private String registerDate;// 注册日期
    private int[] registerDatePos;
    private int rotateAngle;// 证件旋转角度
    private String imagePath;// 裁切图保存路径

    void setAddress(String address) {
        this.address = address;
    }

    void setAddressPos(int[] addressPos) {
        this.addressPos = addressPos;
    }

    public String getIssueDate() {
        return issueDate;
    }

    void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    void setIssueDatePos(int[] issueDatePos) {
        this.issueDatePos = issueDatePos;
    }

    public String getPlateNo() {
        return plateNo;
    }

    void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    void setPlateNoPos(int[] plateNoPos) {
        this.plateNoPos = plateNoPos;
    }

    void setType(String type) {
        this.type = type;
    }

    void setTypePos(int[] typePos) {
        this.typePos = typePos;
    }

    void setOwner(String owner) {
        this.owner = owner;
    }

    void setOwnerPos(int[] ownerPos) {
        this.ownerPos = ownerPos;
    }

    void setUseCharacter(String useCharacter) {
        this.useCharacter = useCharacter;
    }

    void setUseCharacterPos(int[] useCharacterPos) {
        this.useCharacterPos = useCharacterPos;
    }

    void setModel(String model) {
        this.model = model;
    }

    void setModelPos(int[] modelPos) {
        this.modelPos = modelPos;
    }

    void setVin(String vin) {
        this.vin = vin;
    }

    void setVinPos(int[] vinPos) {
        this.vinPos = vinPos;
    }

    void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    void setEngineNoPos(int[] engineNoPos) {
        this.engineNoPos = engineNoPos;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    void setRegisterDatePos(int[] registerDatePos) {
        this.registerDatePos = registerDatePos;
    }

    /**
     * Records the angle the licence was turned by in the frame.
     */
    void a(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    /**
     * Records the path of the saved cut-out.
     */
    void a(String imagePath) {
        this.imagePath = imagePath;
    }

    String getImagePath() {
        return imagePath;
    }
}
