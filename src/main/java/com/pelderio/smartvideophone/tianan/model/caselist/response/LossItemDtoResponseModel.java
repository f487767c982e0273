/*
 * Response model for one loss item, giving its ID, UUID and a status string on top of the library
 * BaseResponse. All three are plain strings with no checks or defaults, so each is null until set.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.response;

import com.dalvitec.data.library.model.BaseResponse;

/**************************************************************************************************
 * Description：查询标的是否已下载
 **************************************************************************************************/

public class LossItemDtoResponseModel extends BaseResponse {

    private String lossId;
    /**
     * Status of the loss item as a raw string; this class gives no meaning to its values.
     */
    private String lossUStatus;
    private String lossUuid;

    public String getLossUStatus() {
        return lossUStatus;
    }

    public void setLossUStatus(String lossUStatus) {
        this.lossUStatus = lossUStatus;
    }

    public String getLossId() {
        return lossId;
    }

    public void setLossId(String lossId) {
        this.lossId = lossId;
    }

    public String getLossUuid() {
        return lossUuid;
    }

    public void setLossUuid(String lossUuid) {
        this.lossUuid = lossUuid;
    }
}
