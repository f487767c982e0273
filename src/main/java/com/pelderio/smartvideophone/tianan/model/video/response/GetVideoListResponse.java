/*
 * Response carrying GetVideoListItemResponse entries under mobileCodeDtoList; the list is kept by
 * reference and is null until set.
 */
package com.pelderio.smartvideophone.tianan.model.video.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetVideoListResponse extends BaseResponse implements Serializable {


    private List<GetVideoListItemResponse> mobileCodeDtoList;

    public List<GetVideoListItemResponse> getMobileCodeDtoList() {
        return mobileCodeDtoList;
    }

    public void setMobileCodeDtoList(List<GetVideoListItemResponse> mobileCodeDtoList) {
        this.mobileCodeDtoList = mobileCodeDtoList;
    }
}
