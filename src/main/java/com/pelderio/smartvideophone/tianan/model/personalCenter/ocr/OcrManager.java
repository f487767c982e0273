/*
 * Holds one public static constant, the application key for the OCR service; the class has no
 * behavior.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.ocr;

public class OcrManager {
    public static final String APPKEY = "YOUR_OCR_APP_KEY";

}
