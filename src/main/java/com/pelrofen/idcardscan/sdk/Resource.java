package com.pelrofen.idcardscan.sdk;

/**
 * Texts the scan screen shows.
 */
public class Resource {

    /**
     * The hint shown by the card window.
     */
    public static String getTipsString(boolean bankCard) {
        // True picks the bank-card hint; every other card gets the general one.
        return bankCard ? "请将银行卡放在框内识别" : "请将证件放在框内识别";
    }

    /**
     * Shown when the camera cannot be opened; the screen closes after it.
     */
    public static String getCameraErrorString() {
        return "无法打开相机，请在设置中允许本应用使用相机后重试";
    }
}
