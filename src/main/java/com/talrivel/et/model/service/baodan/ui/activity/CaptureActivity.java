/*
 * Reads a code through the Camera API into a SurfaceView. openCamera starts the preview only when
 * the surface exists, permission is granted and isRunning is true. It is retried from
 * surfaceCreated, onResume and the permission result, whichever comes last, while onPause and
 * surfaceDestroyed release the camera. onPreviewFrame hands at most one frame at a time to a
 * HandlerThread for decoding, and a hit is posted back to the main thread and delivered once.
 */
package com.talrivel.et.model.service.baodan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.utils.Toast;

import java.util.List;

/**
 * 扫一扫：shows the camera preview and decodes its frames with ZXing until a code is read, then
 * finishes with RESULT_OK and the code's text in the String extra "result". Back gives
 * RESULT_CANCELED.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, View.OnClickListener {

    /**
     * Extra key under which deliver puts the decoded text for the caller to read from the result
     * Intent.
     */
    public static final String RESULT = "result";
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    private SurfaceHolder surfaceHolder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, since the preview needs a live
     * surface.
     */
    private boolean surfaceReady;
    private Camera camera;

    /**
     * Used only on the decode thread and one frame at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * True while a frame is being decoded; frames arriving meanwhile are skipped.
     */
    private volatile boolean decoding;
    private boolean scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et_capture_layout);
        ((TextView) findViewById(R.id.titleTxt)).setText(R.string.etScan);
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);
        surfaceHolder = ((SurfaceView) findViewById(R.id.sv_capture)).getHolder();
        surfaceHolder.addCallback(this);

        decodeThread = new HandlerThread("CaptureDecode");
        decodeThread.start();
        // The Handler is bound to the decode thread's looper, so posted work runs there, off the
        // main thread.
        decodeHandler = new Handler(decodeThread.getLooper());

        // Without the permission, openCamera calls made before the grant return early, and
        // onRequestPermissionsResult opens the camera afterwards.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as a refusal and
        // closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.show("没有相机权限，无法扫码");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause frees the camera for other apps; onResume opens it again.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // quit drops frames still queued; a decode already running may still post a result, which
        // deliver checks before using.
        decodeThread.quit();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    /**
     * Opens the back camera once the preview surface exists and the permission is granted.
     */
    private void openCamera() {
        // Any of the three callers may come first, so only the one that finds surface, permission
        // and isRunning all in place opens the camera, and an open camera is never opened twice.
        if (camera != null || !surfaceReady || !isRunning
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when listed, since setParameters rejects an unsupported
            // mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The screen is portrait and the back sensor is mounted landscape.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            Toast.show("无法打开相机");
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame for a
            // camera being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Frames arrive faster than ZXing decodes them, so any frame that comes while one is in
        // work is dropped rather than queued.
        if (decoding || scanned) {
            return;
        }
        // Set before posting and cleared by the decode thread, so at most one frame waits or runs
        // there; being volatile makes that clear visible to this thread.
        decoding = true;
        // The preview size is read per frame and passed along, because decode needs the frame's
        // dimensions to find the luminance plane.
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, width, height);
            }
        });
    }

    /**
     * Runs on the decode thread. The preview frame is NV21, whose first width*height bytes are
     * the luminance ZXing reads.
     */
    private void decode(byte[] data, int width, int height) {
        try {
            // For a 1280×720 preview the source reads the first 921600 bytes; the crop is the
            // whole frame and the image is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // A ReaderException means no code was found in this frame.
            final Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Delivering on the main thread keeps scanned, setResult and finish on one
                    // thread.
                    deliver(result.getText());
                }
            });
        } catch (ReaderException e) {
            // No code in this frame; the next frame is tried.
        } finally {
            reader.reset();
            // Cleared whether or not a code was found, so the next frame is accepted.
            decoding = false;
        }
    }

    private void deliver(String text) {
        // A later frame can finish decoding before the first result is delivered; the scanned
        // check keeps setResult and finish to a single call.
        if (scanned || isDestroyed) {
            return;
        }
        scanned = true;
        Intent data = new Intent();
        data.putExtra(RESULT, text);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.dalvitec.data.R.id.backImage) {
            finish();
        }
    }
}
