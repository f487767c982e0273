package com.pelrofen.dlcardscansdk;

import java.io.Serializable;

/**
 * The driving-licence scan screen's answer, passed back as EXTRA_KEY_RESULT. A field is null when
 * it was not read; this build has no driving-licence recogniser, so all of them stay null and the
 * user fills the form by hand.
 */
public class ResultData implements Serializable {

    private String id;// 证号
    private String name;// 姓名
    private String issuedate;// 初次领证日期
    private String drivetype;// 准驾车型
    private String validfrom;// 有效起始日期
    private String validfor;// 有效截止日期
    private String validity;// 有效期限

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIssuedate() {
        return issuedate;
    }

    public String getDrivetype() {
        return drivetype;
    }

    public String getValidfrom() {
        return validfrom;
    }

    public String getValidfor() {
        return validfor;
    }

    public String getValidity() {
        return validity;
    }
}
