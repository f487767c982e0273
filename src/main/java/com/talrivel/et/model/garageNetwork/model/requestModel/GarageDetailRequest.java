/*
 * Request body naming one garage by id, plus a page index so that garage's details can be fetched
 * page by page. The fields are public and also have accessors.
 */
package com.talrivel.et.model.garageNetwork.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

public class GarageDetailRequest extends BaseRequest {
    public String garageId;
    public int pageIndex;

    public String getGarageId() {
        return garageId;
    }

    public void setGarageId(String garageId) {
        this.garageId = garageId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
