package com.pelderio.smartvideophone.tianan.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片旋转与缩放
 */
public class BitmapUtils {

    /**
     * Turns the bitmap clockwise by degree. The source is recycled when a new bitmap is made, so
     * callers may reassign over it; null stays null.
     */
    public static Bitmap rotateBitmap(Bitmap origin, int degree) {
        // Any multiple of 360, including 0 and -360, returns the source untouched and does not
        // recycle it.
        if (origin == null || degree % 360 == 0) {
            return origin;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        // createBitmap can return the source itself. Recycling it then would destroy the result.
        if (rotated != origin) {
            origin.recycle();
        }
        return rotated;
    }

    /**
     * Scales the bitmap to exactly newWidth x newHeight (the aspect ratio may change). Unlike
     * ImagesUtils.zoomImage, which always makes a 90% copy for the logo, this honours the size and
     * leaves the source for the caller to recycle.
     */
    public static Bitmap zoomImage(Bitmap origin, double newWidth, double newHeight) {
        if (origin == null) {
            return null;
        }
        // Example: 1000x500 to 500x500 gives scales 0.5 and 1.0, so only the width is squeezed.
        float scaleWidth = (float) newWidth / origin.getWidth();
        float scaleHeight = (float) newHeight / origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }
}
