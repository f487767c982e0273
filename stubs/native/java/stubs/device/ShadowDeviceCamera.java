// Stand-in for the device's cameras behind android.hardware.Camera: these machines have none, and
// Robolectric's own camera has no CameraInfo, never shows a frame and takes empty pictures. It
// offers a back camera (0, with flash) and a front camera (1), to an app that holds the CAMERA
// permission (else open fails, as on a device). What they see is the scene a run
// puts before them (setScene; a plain grey one otherwise): while the preview runs, each frame
// interval hands the preview callback that scene as NV21 at the preview size set in the
// parameters, as the code asks for it (one shot, every frame, or into the buffers it adds), and
// takePicture hands the JPEG callback the scene as a JPEG at the picture size.
package stubs.device;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;

import javax.imageio.ImageIO;

@Implements(Camera.class)
public class ShadowDeviceCamera {
    /** Thirty frames a second. */
    private static final long FRAME_MILLIS = 33;
    private static final String PREVIEW_SIZES = "1280x720,640x480,352x288";
    private static final String PARAMETERS = ";preview-format=yuv420sp;preview-format-values=yuv420sp;preview-frame-rate=30"
            + ";preview-fps-range=15000,30000;preview-fps-range-values=(15000,15000),(15000,30000),(30000,30000)"
            + ";picture-size=1280x720;picture-size-values=1280x720,640x480;picture-format=jpeg"
            + ";picture-format-values=jpeg;jpeg-quality=90;focus-mode=auto;focus-mode-values=auto,continuous-picture"
            + ";zoom=0;max-zoom=4;zoom-ratios=100,150,200,250,300;zoom-supported=true"
            + ";exposure-compensation=0;min-exposure-compensation=-2;max-exposure-compensation=2"
            + ";exposure-compensation-step=1";
    private static final String FLASH = ";flash-mode=off;flash-mode-values=off,on,auto,torch";

    private static BufferedImage scene;
    private static String previewSizes = PREVIEW_SIZES;

    @RealObject
    private Camera realCamera;
    private String parameters;
    private Handler handler;
    private boolean previewing;
    private boolean released;
    private Camera.PreviewCallback previewCallback;
    private boolean oneShot;
    private boolean withBuffer;
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
    private boolean framePending;
    private final Runnable frame = this::deliverFrame;

    /** Puts a picture before both cameras; null takes it away. */
    public static void setScene(BufferedImage picture) {
        scene = picture;
    }

    /** Gives both cameras these preview sizes ("WxH,WxH…", the first the default) instead. */
    public static void setPreviewSizes(String sizes) {
        previewSizes = sizes;
    }

    @Resetter
    public static void reset() {
        scene = null;
        previewSizes = PREVIEW_SIZES;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return 2;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        if (cameraId < 0 || cameraId >= 2) {
            throw new RuntimeException("Unknown camera ID");
        }
        info.facing = cameraId == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = cameraId == 0 ? 90 : 270;
        info.canDisableShutterSound = true;
    }

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        getCameraInfo(cameraId, new Camera.CameraInfo());
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        Camera camera = Shadow.newInstanceOf(Camera.class);
        ShadowDeviceCamera shadow = Shadow.extract(camera);
        shadow.parameters = "preview-size=" + previewSizes.split(",")[0] + ";preview-size-values=" + previewSizes
                + PARAMETERS + (cameraId == 0 ? FLASH : "");
        // Events come to the looper of the thread that opened the camera, else to the main one.
        Looper looper = Looper.myLooper();
        shadow.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        return camera;
    }

    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                ClassParameter.from(Camera.class, realCamera));
        copy.unflatten(parameters);
        return copy;
    }

    @Implementation
    protected void setParameters(Camera.Parameters params) {
        // Any parameters are kept as given, whereas a real Camera rejects unsupported values with
        // a RuntimeException.
        parameters = params.flatten();
    }

    @Implementation
    protected void setPreviewDisplay(SurfaceHolder holder) {
    }

    @Implementation
    protected void setDisplayOrientation(int degrees) {
    }

    @Implementation
    protected void startPreview() {
        previewing = true;
        scheduleFrame();
    }

    @Implementation
    protected void stopPreview() {
        previewing = false;
    }

    @Implementation
    protected void release() {
        // Later calls do not throw here, unlike android.hardware.Camera, which throws after
        // release(); frames just stop.
        released = true;
        previewing = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Implementation
    protected void setPreviewCallback(Camera.PreviewCallback callback) {
        setCallback(callback, false, false);
    }

    @Implementation
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        setCallback(callback, true, false);
    }

    @Implementation
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        setCallback(callback, false, true);
    }

    @Implementation
    protected void addCallbackBuffer(byte[] buffer) {
        buffers.add(buffer);
        scheduleFrame();
    }

    @Implementation
    protected void autoFocus(final Camera.AutoFocusCallback callback) {
        if (callback != null) {
            handler.post(() -> callback.onAutoFocus(true, realCamera));
        }
    }

    @Implementation
    protected void cancelAutoFocus() {
    }

    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
            final Camera.PictureCallback jpeg) {
        // The preview stops while the picture is taken; the code starts it again.
        previewing = false;
        final Camera.Size size = getParameters().getPictureSize();
        handler.post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (raw != null) {
                raw.onPictureTaken(null, realCamera);
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(jpeg(size.width, size.height), realCamera);
            }
        });
    }

    private void setCallback(Camera.PreviewCallback callback, boolean oneShot, boolean withBuffer) {
        previewCallback = callback;
        this.oneShot = oneShot;
        this.withBuffer = withBuffer;
        if (!withBuffer) {
            buffers.clear();
        }
        scheduleFrame();
    }

    private void scheduleFrame() {
        if (!framePending && previewing && !released && previewCallback != null) {
            framePending = true;
            // Frames come every FRAME_MILLIS whatever preview-fps-range the parameters set, though
            // a real camera follows that range.
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    private void deliverFrame() {
        framePending = false;
        Camera.PreviewCallback callback = previewCallback;
        if (!previewing || released || callback == null) {
            return;
        }
        Camera.Size size = getParameters().getPreviewSize();
        // Frames are always NV21, even when the parameters set another preview-format such as
        // yv12, which a real camera would deliver.
        byte[] data = nv21(size.width, size.height);
        if (withBuffer) {
            byte[] buffer = buffers.poll();
            if (buffer == null || buffer.length < data.length) {
                // No room for this frame: it is dropped, as the device drops it.
                scheduleFrame();
                return;
            }
            System.arraycopy(data, 0, buffer, 0, data.length);
            data = buffer;
        }
        if (oneShot) {
            previewCallback = null;
        }
        callback.onPreviewFrame(data, realCamera);
        scheduleFrame();
    }

    /** The scene as the sensor sees it, scaled to width x height. */
    private static BufferedImage view(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        if (scene == null) {
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, width, height);
        } else {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(scene, 0, 0, width, height, null);
        }
        g.dispose();
        return image;
    }

    /** NV21: a full Y plane, then V and U interleaved for each 2x2 block. */
    private static byte[] nv21(int width, int height) {
        BufferedImage image = view(width, height);
        byte[] out = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                int r = (rgb >> 16) & 0xff;
                int g = (rgb >> 8) & 0xff;
                int b = rgb & 0xff;
                out[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int uv = width * height + (y / 2) * width + x;
                    out[uv] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv + 1] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(view(width, height), "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
