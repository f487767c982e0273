/*
 * Takes the Context's resource DisplayMetrics at construction and exposes its height and width in
 * pixels through two getters.
 */
package com.pelderio.smartvideophone.tianan.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 */
public class WindowAttribute {

    private final DisplayMetrics metrics;

    public WindowAttribute(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int selfwindowHeight() {
        return metrics.heightPixels;
    }

    public int selfwindowWidth() {
        return metrics.widthPixels;
    }
}
