package com.pelderio.smartvideophone.tianan.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

/**
 * 识别图片加水印
 */
public class ImgWaterMarkUtil {

    private static final String TAG = "ImgWaterMarkUtil";

    /**
     * Rescales the capture to 640x480, stamps the watermark, writes it back over the original file
     * (so the upload sends the watermarked copy) and shows it in imageView. The first argument is
     * not used.
     */
    public static void showRecognizeResult(String unused, String picPath, ImageView imageView) {
        Bitmap image = ImagesUtils.getSmallBitmap(picPath);
        if (image == null) {
            Log.e(TAG, "cannot decode " + picPath);
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(image, 640, 480, false);
        if (scaled != image) {
            image.recycle();
        }
        Bitmap bitmapWM = com.dalvitec.data.utils.ImagesUtils.getInstance().setupWaterMarkBitmap(scaled);
        scaled.recycle();
        CreateFile.saveImg(picPath, bitmapWM);
        if (imageView != null) {
            imageView.setImageBitmap(bitmapWM);
        }
    }
}
