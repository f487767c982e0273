package com.pelrofen.idcardscan.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Identity-card scan screen. Answers RESULT_OK with EXTRA_KEY_RESULT (a ResultData) and
 * EXTRA_KEY_RESULT_IMAGE (the path of the cut-out card in EXTRA_KEY_IMAGE_FOLDER); RESULT_CANCELED
 * when the user backs out; RESULT_ERROR with EXTRA_KEY_RESULT_ERROR_CODE when the image cannot be
 * saved.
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
    /** The cut-out card could not be written to the image folder. */
    public final static int ERROR_CODE_SAVE_IMAGE = -1;

    /**
     * Frames are only read once the autofocus loop (first run 100 ms after the first frame) has
     * had time to settle, so the kept image is not the blurred first frame.
     */
    private static final long SETTLE_MILLIS = 1500;

    private final BaseSDK mSDK = new BaseSDK();
    private String mImageFolder;
    /**
     * -1 until the first frame is seen.
     */
    private long mFirstFrameTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCardType(TYPE_IDCARD);
        mImageFolder = getIntent().getStringExtra(EXTRA_KEY_IMAGE_FOLDER);
    }

    /**
     * There is no edge finder here: the card is taken to lie in the scan window, whose corners are
     * returned in the order DetectThread.isMatch expects, and the window is handed to the SDK as
     * the cut-out area.
     */
    @Override
    public int[] detectBorder(byte[] frame, int width, int height, int x1, int y1, int x2, int y2) {
        // The small window holds the card upright in the frame, so its cut-out is turned a
        // quarter to lie landscape; the vertical window already holds it landscape.
        mSDK.setTrimArea(new Rect(x1, y1, x2, y2), mSmallCardRectMode ? 90 : 0);
        // Clockwise from top-left: top-left, top-right, bottom-right, bottom-left.
        return new int[]{x1, y1, x2, y1, x2, y2, x1, y2};
    }

    @Override
    public int recognizeCard(byte[] frame, int width, int height) {
        long now = SystemClock.uptimeMillis();
        if (mFirstFrameTime < 0) {
            mFirstFrameTime = now;
        }
        // A first frame at 10000 ms means reading starts at 11500 ms.
        if (now - mFirstFrameTime < SETTLE_MILLIS) {
            return 0;
        }
        // Uses the trim area set by detectBorder; null means nothing read, so the next frame is
        // tried.
        RecogData data = mSDK.recognize(frame, width, height);
        if (data == null) {
            return 0;
        }
        // saveImage recycles the cut-out bitmap.
        String path = saveImage(data.getTrimPhoto());
        Intent intent = new Intent();
        if (path == null) {
            intent.putExtra(EXTRA_KEY_RESULT_ERROR_CODE, ERROR_CODE_SAVE_IMAGE);
            setResult(RESULT_ERROR, intent);
        } else {
            intent.putExtra(EXTRA_KEY_RESULT, new ResultData(data));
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
        // A missing bitmap or empty folder gives null, so the screen answers RESULT_ERROR.
        if (bitmap == null || TextUtils.isEmpty(mImageFolder)) {
            return null;
        }
        File dir = new File(mImageFolder);
        // The mkdirs result is not checked; failure shows up as the stream failing below.
        dir.mkdirs();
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
            // Recycled on every path; callers must not use the bitmap afterwards.
            bitmap.recycle();
        }
    }
}
