package testsupport;

import com.dalvitec.data.common.dialog.NoPermissionLoadingDialog;
import com.dalvitec.data.library.control.DataControl;
import com.dalvitec.data.library.control.ViewControl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.utils.LocationUtil;

import java.lang.reflect.Field;

/**
 * The app as the manifest starts it. Robolectric ends the application after each test, and
 * onTerminate shuts DataControl's pool: the next test's start gets a new DataControl and loading
 * view, and LocationUtil registers again, as in a new process.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            Field field = DataControl.class.getDeclaredField("dataControl");
            field.setAccessible(true);
            field.set(null, null);
            // ViewControl keeps the loading view it showed.
            Field viewControl = ViewControl.class.getDeclaredField("instance");
            viewControl.setAccessible(true);
            viewControl.set(null, null);
            NoPermissionLoadingDialog.instance = null;
            // LocationUtil registers its receiver and makes its client once per process.
            for (String name : new String[]{"intentFilter", "mlocationClient"}) {
                Field state = LocationUtil.class.getDeclaredField(name);
                state.setAccessible(true);
                state.set(LocationUtil.getInstance(), null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
