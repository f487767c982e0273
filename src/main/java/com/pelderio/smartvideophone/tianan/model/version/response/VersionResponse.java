/*
 * Holds the version-check fields as strings with getters only. Callers cannot set them, and any
 * field that is never filled stays null.
 */
package com.pelderio.smartvideophone.tianan.model.version.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 版本检查结果：status "1" 可选更新，"2" 强制更新，其他为已是最新版本。
 */
public class VersionResponse extends BaseResponse {

    /**
     * The status is compared as text, so "1" and "2" must match exactly.
     */
    private String status;
    private String title;
    private String content;
    private String downUrl;

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
