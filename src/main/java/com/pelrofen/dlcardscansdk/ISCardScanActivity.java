package com.pelrofen.dlcardscansdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelrofen.idcardscan.sdk.ISBaseScanActivity;
import com.pelrofen.nativelib.DLCardScan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Driving-licence scan screen. Once the engine finds a driving licence in a frame, it answers
 * RESULT_OK with EXTRA_KEY_RESULT (a ResultData of what was read) and EXTRA_KEY_RESULT_IMAGE (the
 * path of the licence as it lies in the scan window, cut out into EXTRA_KEY_IMAGE_FOLDER);
 * RESULT_CANCELED when the user backs out; RESULT_ERROR with EXTRA_KEY_RESULT_ERROR_CODE when the
 * image cannot be saved. The window's hint and colours come from the shared scan screen, so
 * EXTRA_KEY_TIPS and EXTRA_KEY_COLOR_* are not read.
 */
public class ISCardScanActivity extends ISBaseScanActivity {

    public final static String EXTRA_KEY_IMAGE_FOLDER = "EXTRA_KEY_IMAGE_FOLDER";
    public final static String EXTRA_KEY_RESULT = "EXTRA_KEY_RESULT";
    public final static String EXTRA_KEY_RESULT_IMAGE = "EXTRA_KEY_RESULT_IMAGE";
    public final static String EXTRA_KEY_RESULT_ERROR_CODE = "EXTRA_KEY_RESULT_ERROR_CODE";
    /**
     * RESULT_FIRST_USER is 1, apart from RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public final static int RESULT_ERROR = RESULT_FIRST_USER;
    /** The cut-out licence could not be written to the image folder. */
    public final static int ERROR_CODE_SAVE_IMAGE = -1;

    /**
     * Frames are only read once the autofocus loop (first run 100 ms after the first frame) has
     * had time to settle, so the kept image is not the blurred first frame.
     */
    private static final long SETTLE_MILLIS = 1500;

    private String mImageFolder;
    /**
     * Window corners in frame coordinates from the last detectBorder call; null before the first
     * one.
     */
    private int[] mBorder;
    /**
     * -1 until the first frame is seen; uptimeMillis is never negative.
     */
    private long mFirstFrameTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageFolder = getIntent().getStringExtra(EXTRA_KEY_IMAGE_FOLDER);
    }

    /**
     * There is no edge finder here: the licence is taken to lie in the scan window, whose corners
     * are returned in the order the detector's match check expects. A copy in frame coordinates is
     * kept for the cut-out, since the detector turns the returned array in place.
     */
    @Override
    public int[] detectBorder(byte[] frame, int width, int height, int x1, int y1, int x2, int y2) {
        // Clockwise from top-left: top-left, top-right, bottom-right, bottom-left.
        int[] border = new int[]{x1, y1, x2, y1, x2, y2, x1, y2};
        mBorder = border.clone();
        return border;
    }

    @Override
    public int recognizeCard(byte[] frame, int width, int height) {
        long now = SystemClock.uptimeMillis();
        if (mFirstFrameTime < 0) {
            mFirstFrameTime = now;
        }
        // A first frame at 10000 ms means frames before 11500 ms are skipped.
        if (now - mFirstFrameTime < SETTLE_MILLIS) {
            return 0;
        }
        DLCardScan.Result card = new DLCardScan.Result();
        // No card, or a card of another type, returns 0 so the next frame is tried.
        if (DLCardScan.RecognizeCardPreview(frame, width, height, card) <= 0
                || card.getCardType() != DLCardScan.TYPE_DRIVING_LICENCE) {
            return 0;
        }
        // yuv2rgba cuts the window's bounding box out of the frame and, for the small window,
        // turns it a quarter so the licence lies landscape.
        String path = saveImage(yuv2rgba(frame, width, height, mBorder, 0));
        Intent intent = new Intent();
        if (path == null) {
            intent.putExtra(EXTRA_KEY_RESULT_ERROR_CODE, ERROR_CODE_SAVE_IMAGE);
            setResult(RESULT_ERROR, intent);
        } else {
            intent.putExtra(EXTRA_KEY_RESULT, new ResultData(card));
            intent.putExtra(EXTRA_KEY_RESULT_IMAGE, path);
            setResult(RESULT_OK, intent);
        }
        // The result is set before finish() is posted to the UI thread, so the caller receives it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
        return 1;
    }

    /**
     * Writes the cut-out as a JPEG into the image folder and returns its path, or null when there
     * is no image, no folder or the write fails.
     */
    private String saveImage(Bitmap bitmap) {
        // An empty or missing folder gives null, so the screen answers RESULT_ERROR.
        if (bitmap == null || TextUtils.isEmpty(mImageFolder)) {
            return null;
        }
        File dir = new File(mImageFolder);
        // The mkdirs result is not checked; a folder that cannot be made shows up as the stream
        // failing below.
        dir.mkdirs();
        // Named by the current time in milliseconds.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled on every path, so callers must not use it after this returns.
            bitmap.recycle();
        }
    }
}
