package com.pelderio.smartvideophone.tianan.utils;

import android.graphics.Bitmap;

/**
 * 图片尺寸适配
 */
public class ImageTool {

    /**
     * Shrinks the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio. A bitmap
     * that already fits (or null) is returned as it is, so the result may be the same object.
     */
    public static Bitmap suitBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
