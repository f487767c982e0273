/*
 * Holds one case's document-image record: row id, case number and UUID, licence plate, image type,
 * loss item UUID and the list of DanZhengImageModel images. It extends the library BaseResponse
 * and is Serializable. Each DanZhengImageModel can point back to its DanZhengCaseModel, so when
 * both links are set the two form a cycle. Java serialization writes such a cycle once by
 * reference.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class DanZhengCaseModel extends BaseResponse implements Serializable {
    private long id;
    /**
     * 案件注册号
     */
    private String caseNo;

    /**
     *案件编码
     */
    private String caseUuid;

    /**
     * 车牌号
     */
    private String licenseNo;


    /**
     * 图片类型，
     * 如果传到标的中 类型为 2
     * 未传到标的中 类型为 1
     */

    private String imageType;

    /**
     * lossItemId
     */
    private String lossItemUuid;



    /**
     * Images of this case; null until set, and stored and returned by reference without copying.
     */
    private List<DanZhengImageModel> danZhengImageModels;

    /**
     * Leaves every field at its default: id at 0 and each reference field null.
     */
    public DanZhengCaseModel() {
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public List<DanZhengImageModel> getDanZhengImageModels() {
        return danZhengImageModels;
    }

    public void setDanZhengImageModels(List<DanZhengImageModel> danZhengImageModels) {
        this.danZhengImageModels = danZhengImageModels;
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCaseUuid() {
        return caseUuid;
    }

    public void setCaseUuid(String caseUuid) {
        this.caseUuid = caseUuid;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getImageType() {
        return imageType;
    }

    /**
     * Accepts any string; the values 1 and 2 from the field comment are not checked here.
     */
    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getLossItemUuid() {
        return lossItemUuid;
    }

    public void setLossItemUuid(String lossItemUuid) {
        this.lossItemUuid = lossItemUuid;
    }
}
