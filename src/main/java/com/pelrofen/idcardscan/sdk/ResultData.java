package com.pelrofen.idcardscan.sdk;

import java.io.Serializable;

/**
 * The scan screen's answer for one side of an identity card, passed back as EXTRA_KEY_RESULT;
 * name and id are null when they were not read.
 */
public class ResultData implements Serializable {

    private String id;// 身份证号
    private String name;// 姓名
    private boolean isFront = true;// 证件正反面

    /**
     * Only this package builds it; isFront's default is always replaced by the value read here.
     */
    ResultData(RecogData data) {
        this.id = data.getId();
        this.name = data.getName();
        this.isFront = data.isFront();
    }

    public boolean isFront() {
        return isFront;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
