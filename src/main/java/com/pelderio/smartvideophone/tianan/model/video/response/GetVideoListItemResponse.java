package com.pelderio.smartvideophone.tianan.model.video.response;

import java.io.Serializable;

/**
 * One code/name pair of the mobileCodeDtoList, e.g. codeCode "url_WAS" with the address as
 * codeName.
 */
public class GetVideoListItemResponse implements Serializable {

    /**
     * codeCode is the key callers look up and codeName its value. Either stays null if the server
     * omits it.
     */
    private String codeCode; //	代码
    private String codeName; //	代码值

    public String getCodeCode() {
        return codeCode;
    }

    public void setCodeCode(String codeCode) {
        this.codeCode = codeCode;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }
}
