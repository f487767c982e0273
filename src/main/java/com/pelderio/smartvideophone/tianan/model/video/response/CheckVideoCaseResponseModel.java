/*
 * Response that wraps a single QueueDto with a case number and result flag; the dto stays null
 * unless set.
 */
package com.pelderio.smartvideophone.tianan.model.video.response;

import com.dalvitec.data.library.model.BaseResponse;

public class CheckVideoCaseResponseModel extends BaseResponse {

    private QueueDto queueDto;

    public QueueDto getQueueDto() {
        return queueDto;
    }

    public void setQueueDto(QueueDto queueDto) {
        this.queueDto = queueDto;
    }
}
