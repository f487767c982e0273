/*
 * Holds the three integer codes for camera resolution levels that SipPreference stores and
 * validates.
 */
package com.pelderio.smartvideophone.tianan.model.video;

public class CameraResolutionUtil {

    /**
     * 高分辨率
     */
    public static final int RESOLUTION_HIGH = 13;
    /**
     * 中分辨率
     */
    public static final int RESOLUTION_MIDDLE = 12;
    /**
     * 低分辨率
     */
    public static final int RESOLUTION_LOW = 11;

}
