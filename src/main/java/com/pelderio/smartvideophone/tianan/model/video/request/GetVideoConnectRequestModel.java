package com.pelderio.smartvideophone.tianan.model.video.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * Request reporting the terminal number the video call connects from; the user comes from the
 * inherited userId.
 */
public class GetVideoConnectRequestModel extends BaseRequest {

    /**
     * Null until setTerminalID is called; no format is checked here.
     */
    private String terminalID; //	终端号

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }
}
