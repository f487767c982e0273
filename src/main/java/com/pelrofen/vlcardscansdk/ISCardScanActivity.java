package com.pelrofen.vlcardscansdk;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelrofen.idcardscan.sdk.ISBaseScanActivity;

import java.io.File;

/**
 * Vehicle-licence scan screen. Answers RESULT_OK with EXTRA_KEY_RESULT (a ResultData) and
 * EXTRA_KEY_RESULT_IMAGE (the path of the cut-out licence in EXTRA_KEY_IMAGE_FOLDER);
 * RESULT_CANCELED when the user backs out; RESULT_ERROR with EXTRA_KEY_RESULT_ERROR_CODE when the
 * image cannot be saved. The window's hint and colours come from the shared scan screen, so
 * EXTRA_KEY_TIPS and EXTRA_KEY_COLOR_* are not read.
 */
public class ISCardScanActivity extends ISBaseScanActivity {

    public final static String EXTRA_KEY_IMAGE_FOLDER = "EXTRA_KEY_IMAGE_FOLDER";
    public final static String EXTRA_KEY_RESULT = "EXTRA_KEY_RESULT";
    public final static String EXTRA_KEY_RESULT_IMAGE = "EXTRA_KEY_RESULT_IMAGE";
    public final static String EXTRA_KEY_RESULT_ERROR_CODE = "EXTRA_KEY_RESULT_ERROR_CODE";
    public final static int RESULT_ERROR = RESULT_FIRST_USER;
    /** The cut-out licence could not be written to the image folder. */
    public final static int ERROR_CODE_SAVE_IMAGE = -1;

    /**
     * Frames are only read once the autofocus loop (first run 100 ms after the first frame) has
     * had time to settle, so the kept image is not the blurred first frame.
     */
    private static final long SETTLE_MILLIS = 1500;

    private final BaseSDK mSDK = new BaseSDK();
    private String mImageFolder;
    /**
     * True only when EXTRA_KEY_ORIENTATION equals ORIENTATION_VERTICAL; a missing extra gives the
     * small window.
     */
    private boolean mVertical;
    /**
     * -1 until the first frame is seen.
     */
    private long mFirstFrameTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageFolder = getIntent().getStringExtra(EXTRA_KEY_IMAGE_FOLDER);
        mVertical = ORIENTATION_VERTICAL.equals(getIntent().getStringExtra(EXTRA_KEY_ORIENTATION));
    }

    /**
     * There is no edge finder here: the licence is taken to lie in the scan window, whose corners
     * are returned in the order the detector's match check expects, and the window is handed to
     * the SDK as the cut-out area.
     */
    @Override
    public int[] detectBorder(byte[] frame, int width, int height, int x1, int y1, int x2, int y2) {
        // The small (default) window holds the licence upright in the frame, so its cut-out is
        // turned a quarter to lie landscape; the vertical window already holds it landscape.
        mSDK.setTrimArea(new Rect(x1, y1, x2, y2), mVertical ? 0 : 90);
        // Clockwise from top-left: top-left, top-right, bottom-right, bottom-left.
        return new int[]{x1, y1, x2, y1, x2, y2, x1, y2};
    }

    @Override
    public int recognizeCard(byte[] frame, int width, int height) {
        long now = SystemClock.uptimeMillis();
        if (mFirstFrameTime < 0) {
            mFirstFrameTime = now;
        }
        if (now - mFirstFrameTime < SETTLE_MILLIS) {
            return 0;
        }
        // The SDK writes the image into the folder itself and hands back its path with the result;
        // null means nothing read, so the next frame is tried.
        ResultData data = mSDK.recognize(frame, width, height, mImageFolder);
        if (data == null) {
            return 0;
        }
        String path = data.getImagePath();
        Intent intent = new Intent();
        // An empty path, or one not naming an existing file, is answered as a save failure.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            intent.putExtra(EXTRA_KEY_RESULT_ERROR_CODE, ERROR_CODE_SAVE_IMAGE);
            setResult(RESULT_ERROR, intent);
        } else {
            intent.putExtra(EXTRA_KEY_RESULT, data);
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
}
