/*
 * Treats a click as a fast double click when it comes under 1000 ms after the last accepted one;
 * rejected clicks leave the shared timestamp unchanged.
 */
package com.pelderio.smartvideophone.tianan.utils;

public class ButtonUtil {
    private static long lastClickTime;

    private static int clicktimes = 0;

    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long sinceLastClick = now - lastClickTime;
        if (0 < sinceLastClick && sinceLastClick < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

}
