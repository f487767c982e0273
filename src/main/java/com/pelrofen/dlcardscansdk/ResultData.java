/*
 * Collects the text a driving-licence scan read into named fields. The constructor walks the
 * native result's lines and stores each line's text in the field chosen by that line's type code,
 * 0 to 6; other codes are skipped.
 */
package com.pelrofen.dlcardscansdk;

import com.pelrofen.nativelib.DLCardScan;

import java.io.Serializable;

/**
 * The driving-licence scan screen's answer, passed back as EXTRA_KEY_RESULT. A field is null when
 * it was not read; a repeated line type keeps the last line.
 */
public class ResultData implements Serializable {

    /**
     * Values are stored exactly as the engine returned them, with no trimming or format checks.
     * Every field is a String, so the object stays Serializable for the Intent extra.
     */
    private String id;// 证号
    private String name;// 姓名
    private String issuedate;// 初次领证日期
    private String drivetype;// 准驾车型
    private String validfrom;// 有效起始日期
    private String validfor;// 有效截止日期
    private String validity;// 有效期限

    /**
     * Only the first linesNum entries of lineType and lineText are read, so both arrays need at
     * least that many. Example: types {1, 0, 1} with texts {A, B, C} give name C and id B. The
     * constructor is package-private, so only this package builds results.
     */
    ResultData(DLCardScan.Result result) {
        for (int i = 0; i < result.linesNum; i++) {
            String value = result.lineText[i];
            switch (result.lineType[i]) {
                case 0:
                    id = value;
                    break;
                case 1:
                    name = value;
                    break;
                case 2:
                    issuedate = value;
                    break;
                case 3:
                    drivetype = value;
                    break;
                case 4:
                    validfrom = value;
                    break;
                case 5:
                    validfor = value;
                    break;
                case 6:
                    validity = value;
                    break;
                default:
                    break;
            }
        }
    }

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
