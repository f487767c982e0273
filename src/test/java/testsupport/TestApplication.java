package testsupport;

import android.support.v4.content.LocalBroadcastManager;

import com.dalvitec.data.common.dialog.NoPermissionLoadingDialog;
import com.dalvitec.data.library.control.DataControl;
import com.dalvitec.data.library.control.ViewControl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.utils.LocationUtil;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app as the manifest starts it. Robolectric ends the application after each test, and
 * onTerminate shuts DataControl's pool: the next test's start gets a new DataControl and loading
 * view, and LocationUtil registers again, as in a new process.
 */
public class TestApplication extends MyApplication {

    /**
     * Every field below is looked up by name, so a field renamed in the app or a library shows up
     * here as an exception.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            // The pool's last requests end before the next start, whose task codes begin again at
            // 0: a late answer would otherwise reach the next test's task of the same code.
            Field exec = DataControl.class.getDeclaredField("exec");
            exec.setAccessible(true);
            ExecutorService pool = (ExecutorService) exec.get(DataControl.getInstance());
            // Interrupts the running requests and drops the queued ones; the wait caps the
            // teardown at 10 seconds.
            pool.shutdownNow();
            pool.awaitTermination(10, TimeUnit.SECONDS);
            Field field = DataControl.class.getDeclaredField("dataControl");
            field.setAccessible(true);
            // The field is static, hence the null target; the instance that holds the shut pool is
            // no longer reachable through it.
            field.set(null, null);
            // LocationUtil registers its receiver and makes its client once per process.
            for (String name : new String[]{"intentFilter", "mlocationClient"}) {
                Field state = LocationUtil.class.getDeclaredField(name);
                state.setAccessible(true);
                // These are instance fields, cleared on the current LocationUtil, which itself is
                // kept.
                state.set(LocationUtil.getInstance(), null);
            }
            // The loading dialog is a toast window made once per process with its context, and the
            // local broadcasts keep their receivers once per process.
            Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
            local.setAccessible(true);
            local.set(null, null);
            for (Class<?> holder : new Class<?>[]{ViewControl.class, NoPermissionLoadingDialog.class}) {
                Field instance = holder.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            // A field not found by name, or an interrupted wait, fails the teardown instead of
            // leaving state for the next test.
            throw new IllegalStateException(e);
        }
    }
}
