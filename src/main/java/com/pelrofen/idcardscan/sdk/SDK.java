package com.pelrofen.idcardscan.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.pelrofen.nativelib.IDCardScan;

import java.io.ByteArrayOutputStream;

/**
 * Image side of the card reader: cuts the card out of an NV21 preview frame. The scan screen
 * tells it where the card lies in the frame and how far to turn the cut-out to stand it upright.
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
     * The card cut out of the frame and turned by the trim angle, or null when the frame cannot
     * be decoded.
     */
    protected Bitmap getTrimedPhoto(byte[] frame, int width, int height, IDCardScan.Result result) {
        try {
            Rect area = new Rect(0, 0, width, height);
            if (trimArea != null) {
                // NV21 shares one chroma sample between two rows and two columns, so the cut
                // starts on even coordinates.
                area.set(trimArea.left & ~1, trimArea.top & ~1, trimArea.right, trimArea.bottom);
                // Only left and top are rounded down, e.g. 101 becomes 100. An area wholly outside
                // the frame or empty falls back to the whole frame; otherwise intersect clamps it
                // to the frame.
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
            // Angles that are multiples of 360 skip the rotation.
            if (bitmap == null || trimAngle % 360 == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(trimAngle);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            // createBitmap may hand back the source itself, which must not be recycled then.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (Exception e) {
            // Any failure while cutting or turning gives null, as with a frame that cannot be
            // decoded.
            e.printStackTrace();
            return null;
        }
    }
}
