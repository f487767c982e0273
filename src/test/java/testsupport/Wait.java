package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvitec.data.library.control.DataControl;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Runs the main looper while the app's background threads work.
 */
public class Wait {

    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric ends the application after each test, and its onTerminate shuts DataControl's
     * pool: the next test gets a new DataControl, as a new process would.
     */
    public static void newDataControl() throws Exception {
        Field field = DataControl.class.getDeclaredField("dataControl");
        field.setAccessible(true);
        field.set(null, null);
    }
}
