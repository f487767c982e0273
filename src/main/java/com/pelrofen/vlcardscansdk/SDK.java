package com.pelrofen.vlcardscansdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image side of the vehicle-licence reader: cuts the licence out of an NV21 preview frame and
 * saves it. The scan screen tells it where the licence lies in the frame and how far to turn the
 * cut-out to stand it upright.
 */
public class SDK {

    private Rect trimArea;
    private int trimAngle;

    /**
     * area is in frame coordinates; null means the whole frame. angle is clockwise degrees.
     */
    void setTrimArea(Rect area, int angle) {
        this.trimArea = area;
        this.trimAngle = angle;
    }

    /**
     * The licence cut out of the frame and turned by the trim angle, or null when the frame cannot
     * be decoded.
     */
    Bitmap a(byte[] frame, int width, int height) {
        try {
            Rect area = new Rect(0, 0, width, height);
            if (trimArea != null) {
                // NV21 shares one chroma sample between two rows and two columns, so the cut
                // starts on even coordinates.
                area.set(trimArea.left & ~1, trimArea.top & ~1, trimArea.right, trimArea.bottom);
                if (!area.intersect(0, 0, width, height) || area.isEmpty()) {
                    area.set(0, 0, width, height);
                }
            }
            YuvImage yuv = new YuvImage(frame, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            if (!yuv.compressToJpeg(area, 90, os)) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.size());
            if (bitmap == null || trimAngle % 360 == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(trimAngle);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes bitmap as a JPEG named fileName into dir, creating dir when needed; false when the
     * write fails. The bitmap is left to the caller.
     */
    boolean a(String dir, String fileName, Bitmap bitmap) {
        File folder = new File(dir);
        folder.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
