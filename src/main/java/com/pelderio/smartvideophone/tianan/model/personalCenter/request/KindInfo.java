/*
 * Serializable holder for one coverage item: its name, sum insured and premium. All three are kept
 * as strings, so this class does no numeric parsing, rounding or validation; callers must convert
 * amounts themselves.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import java.io.Serializable;

public class KindInfo implements Serializable {
    private String kindName;  //险别名称
    private String sumInsured;//保险金额（保额）
    private String uwPremium;  //保险费

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getSumInsured() {
        return sumInsured;
    }

    public void setSumInsured(String sumInsured) {
        this.sumInsured = sumInsured;
    }

    public String getUwPremium() {
        return uwPremium;
    }

    public void setUwPremium(String uwPremium) {
        this.uwPremium = uwPremium;
    }
}
