/*
 * An ImageView that extracts a frame from a video off the main thread and shows it as its bitmap.
 * showImage starts a loader thread that reads the frame with MediaMetadataRetriever and posts back
 * through a Handler. canShowTask interrupts the latest loader and recycles the bitmap. The loader,
 * the handler and the setImageBitmap override share the bitmap field, so canShowTask recycles
 * whatever was recorded last.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ReleaseImageView extends ImageView {
    private static final int SHOW_IMAGE = 1;
    private Bitmap bitmap;
    private Thread thread;
    /**
     * Created with the constructing thread's looper, so setImageBitmap runs on that thread rather
     * than on the loader thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == SHOW_IMAGE) {
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
            }
            super.handleMessage(msg);
        }
    };

    public ReleaseImageView(Context context) {
        super(context);
    }

    public ReleaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReleaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Each call starts a new thread; the previous one is not cancelled, so the last to finish
     * wins. A loader that canShowTask cancelled shows nothing.
     */
    public void showImage(final String  path) {
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap frame = getVideoThumbnail(path);
                // Checked after the retrieval returns, so a cancel that arrives mid-fetch still
                // discards the frame.
                if (isInterrupted()) {
                    return;
                }
                bitmap = frame;
                handler.sendEmptyMessage(SHOW_IMAGE);
                thread = null;
            }
        };
        thread.start();
    }

    /**
     * Cancels any running loader and recycles the held bitmap; call before the view is discarded.
     */
    public void canShowTask() {
        if (thread != null) {
            thread.interrupt();
        }
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmap = null;
    }

    /**
     * Returns null when the source cannot be opened or no frame is read, and the handler then
     * leaves the image unchanged. The retriever is released in every case, and a failing release
     * is only logged.
     */
    private Bitmap getVideoThumbnail(String  path) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
        }
        catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
        finally {
            try {
                retriever.release();
            }
            catch (java.io.IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
