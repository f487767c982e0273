package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Login.PHONE;
import static testsupport.Login.logIn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.SelfhelpClaimsActivity;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Moving between screens as a user does: logging in to the main screen and its tabs or the claims
 * hub, opening the screen the last one started, tapping.
 */
public class Screens {

    /** Screens started for a result, with the request code their caller gets the result under. */
    private static final Map<Activity, Integer> REQUEST_CODES = new IdentityHashMap<>();

    /** Logs in as PHONE and opens the main screen. */
    public static MainActivity mainScreen() throws Exception {
        return mainScreen(PHONE, "123456");
    }

    public static MainActivity mainScreen(String phone, String password) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(phone, password)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A user looks at the screen before acting, so their first request isn't taken for a repeat of one sent just before.
        pace();
        return main;
    }

    /** Shows the main screen's tab (0 home, 1 added services, 2 personal centre) and its page. */
    public static Fragment showTab(MainActivity main, int index) {
        TabHost tabHost = main.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    }

    /** Logs in and opens 自助理赔 from the home tab. */
    public static SelfhelpClaimsActivity hub() throws Exception {
        MainActivity main = mainScreen();
        showTab(main, 0).getView().findViewById(R.id.lipei).performClick();
        return next(main, SelfhelpClaimsActivity.class);
    }

    /** The screen that {@code from} started last, built from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The screen that {@code from} started last for a result, built from its intent. */
    public static <T extends Activity> T nextForResult(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, started.intent).setup().get();
        REQUEST_CODES.put(next, started.requestCode);
        return next;
    }

    /**
     * Android hands a finished screen's result to the screen that started it, with the caller's
     * request code. (ShadowActivity.receiveResult looks the code up by intent in one map for all
     * screens, so a screen that two callers start with the same intent would get the wrong one.)
     */
    public static void back(Activity finished, Activity to) {
        assertTrue(finished.isFinishing());
        shadowOf(to).internalCallDispatchActivityResult(null, REQUEST_CODES.get(finished),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class of the screen that {@code from} started last (left unbuilt). */
    public static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** A tap on a guarded button: the app ignores a tap within a second of the last (ButtonUtil). */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(1100);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's pause before the next action: the app drops a request repeated within 200 ms. */
    public static void pace() throws InterruptedException {
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** A shown row of a list, scrolled into view (once the next frames are drawn). */
    public static View row(RecyclerView list, int position) {
        for (int i = 0; i < 30 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The shown view under root whose text reads so, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
