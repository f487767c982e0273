package testsupport;

import com.dalvitec.data.library.control.DataControl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;

import java.lang.reflect.Field;

/**
 * The app as the manifest starts it. Robolectric ends the application after each test, and
 * onTerminate shuts DataControl's pool: the next test's start gets a new DataControl, as a new
 * process would.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            Field field = DataControl.class.getDeclaredField("dataControl");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
