/*
 * Request model for a loss item, holding the item's ID and UUID on top of the library BaseRequest.
 * Both fields are plain strings with no checks and no defaults, so either may be null when the
 * request is built, and callers must set the one the receiving side needs.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.request;

import com.dalvitec.data.library.model.BaseRequest;

/**************************************************************************************************
 * Description：查询标的是否已下载
 **************************************************************************************************/

public class LossItemDtoRequestModel extends BaseRequest {
    /**
     * 标的ID
     */
    private String lossId;

    /**
     * 标的uuId
     */
    private String lossUuid;


    /**
     * 标的ID
     *
     * @return
     */
    public String getLossId() {
        return lossId;
    }

    /**
     * 设置标的ID
     *
     * @param lossId
     */
    public void setLossId(String lossId) {
        this.lossId = lossId;
    }

    /**
     * 标的uuID
     *
     * @return
     */
    public String getLossUuid() {
        return lossUuid;
    }

    /**
     * 设置标的uuId
     *
     * @param lossUuid
     */
    public void setLossUuid(String lossUuid) {
        this.lossUuid = lossUuid;
    }
}
