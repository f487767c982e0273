/*
 * Base model that LitePal can persist and that is Serializable; its only members are string
 * constants for the personal injury, accident document and survey platforms.
 */
package com.pelderio.smartvideophone.tianan.model.base;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class BaseResponse extends DataSupport implements Serializable {

    public static final String PLATFORM_PERSONAL_INJURY = "PLATFORM_PERSONAL_INJURY";//人伤
    public static  final String PLATFORM_DAN_ZHENG = "PLATFORM_DAN_ZHENG";//事故单证
    public static  final String PLATFORM_SURVEY = "PLATFORM_SURVEY";//查勘
}
