package com.pelderio.smartvideophone.tianan.utils;

import android.graphics.Bitmap;

/**
 * 读取本地图片
 */
public class BitmapUtility {

    /**
     * Decodes the file at a reduced sample size (see ImagesUtils.getSmallBitmap), so album photos
     * do not run out of memory; null when it cannot be decoded.
     */
    public static Bitmap loadBitmap(String path) {
        // Any sample-size rule lives in ImagesUtils.getSmallBitmap; change it there, not here.
        return ImagesUtils.getSmallBitmap(path);
    }
}
