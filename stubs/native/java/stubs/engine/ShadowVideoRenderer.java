// Stand-in for the native video player/encoder behind VideoRenderer (in libsipphone), which these
// machines lack. It decodes and encodes nothing: it clears the remote view to black, keeps the
// resolution and frame rate it is given, and counts the camera frames it is handed.
package stubs.engine;

import android.opengl.GLES20;

import com.android.player.VideoRenderer;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = VideoRenderer.class, isInAndroidSdk = false)
public class ShadowVideoRenderer {
    private static int resolution;
    private static int fps;
    private static final AtomicInteger frames = new AtomicInteger();

    /** Last resolution code set: 2 CIF, 6 VGA, 5 720P; 0 if none. */
    public static int getResolution() {
        return resolution;
    }

    public static int getFps() {
        return fps;
    }

    /** Camera frames handed to the encoder. */
    public static int getFrames() {
        return frames.get();
    }

    @Resetter
    public static void reset() {
        resolution = 0;
        fps = 0;
        frames.set(0);
    }

    @Implementation
    protected static void nativeDestroyPlayer() {
    }

    @Implementation
    protected static void nativeInit() {
    }

    @Implementation
    protected static void nativeRender() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Implementation
    protected static void nativeResize(int w, int h) {
    }

    @Implementation
    protected static int nativeSetVideoResolutionParam(int resol) {
        resolution = resol;
        return 0;
    }

    @Implementation
    protected static int nativeSetVideoFPSParam(int fps) {
        ShadowVideoRenderer.fps = fps;
        return 0;
    }

    @Implementation
    protected static int putFrameToEncoder(byte[] frame) {
        frames.incrementAndGet();
        return 0;
    }
}
