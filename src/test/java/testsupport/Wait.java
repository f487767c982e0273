package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the main looper while the app's background threads work.
 */
public class Wait {

    /**
     * Polls every 20 ms for at most 20 seconds of wall time; on timeout it returns quietly, so
     * callers check the condition themselves.
     */
    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs what the final background step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As until, with Robolectric's clock going on as the real one does: for delayed messages and camera frames. */
    public static void clocked(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
