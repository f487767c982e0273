/*
 * Response wrapper adding a list of constant entries to the base response fields. The list is kept
 * and returned as the same reference, null until set.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.response;

import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OcrConstantDto;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * 在线查勘 车牌信息|订单信息 列表 接口返回实体类
 */
public class OcrConstantResponseModel extends BaseResponse {

    private List<OcrConstantDto> constantList;

    public List<OcrConstantDto> getConstantList() {
        return constantList;
    }

    public void setConstantList(List<OcrConstantDto> constantList) {
        this.constantList = constantList;
    }
}
