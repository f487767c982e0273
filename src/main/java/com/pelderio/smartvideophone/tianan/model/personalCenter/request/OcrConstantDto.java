/*
 * A single constant-list entry carrying only a display name; implementing Serializable lets it
 * pass through standard Java serialization.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import java.io.Serializable;

/**
 * OCR常量（getOcrConstant.action 返回的 constantList 列表项），如准驾车型。
 */
public class OcrConstantDto implements Serializable {

    private String pname;// 显示名称

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }
}
