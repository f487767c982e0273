/*
 * Checks that the launcher resolves to the login screen, builds that screen, types the credentials
 * and clicks the login button. It then polls until the screen finishes or a new toast appears, and
 * returns the intent the screen started.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.login.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start: the launcher's login screen, as a user fills it in.
 */
public class Login {
    public static final String PHONE = "13800000001";

    /** Types into the login screen and presses the button; the next started activity, or null. */
    public static Intent logIn(String phone, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(LoginActivity.class.getName(), name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
        // Counted before the click, so only a toast shown by this attempt ends the wait.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.loginBtn).performClick();
        // Polls for up to 20 seconds while the main looper runs; on timeout it returns all the
        // same.
        Wait.until(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // Null when the attempt started no screen.
        return shadowOf(login).getNextStartedActivity();
    }
}
