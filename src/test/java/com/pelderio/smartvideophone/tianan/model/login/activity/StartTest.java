/*
 * Runs the app from its login screen against a ReplacementServer kept in a static field, so tests
 * can read what it recorded (pushClient) and change its state (expireSessions). Login goes through
 * testsupport.Login.logIn, which gives the next intent or null when the login is refused. The main
 * screen and its tabs come from Screens.mainScreen and showTab. Session data is read from the
 * ClientAppInfo singleton; both log out and token expiry leave its token empty.
 */
package com.pelderio.smartvideophone.tianan.model.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Login.PHONE;
import static testsupport.Login.logIn;
import static testsupport.Screens.mainScreen;
import static testsupport.Screens.showTab;
import static testsupport.Screens.tap;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.model.carservice.activity.CarServiceActivity;
import com.pelderio.smartvideophone.tianan.model.login.dialog.TokenMessageDialog;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;
import com.pelderio.smartvideophone.tianan.model.main.fragment.AddedServicesFragment;
import com.pelderio.smartvideophone.tianan.model.main.fragment.PersonalCenterFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ReplacementServer;
import testsupport.Wait;

/**
 * The program from its start: the login screen, the main screen and its tabs, log out, token
 * expiry, privacy and push registration, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start(80);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void logInStoresTheSessionAndOpensTheMainScreen() throws Exception {
        // On success, logIn gives the intent for the next screen.
        Intent next = logIn(PHONE, "123456");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The mobile, id, phone, name and email all come from the server's record for the seed
        // user PHONE.
        assertEquals(PHONE, ClientAppInfo.getInstance().getMobile());
        assertEquals("10001", ClientAppInfo.getInstance().getUserId());
        assertEquals(PHONE, ClientAppInfo.getInstance().getTel());
        assertEquals("张三", ClientAppInfo.getInstance().getUserName());
        assertEquals("zhangsan@mail.example", ClientAppInfo.getInstance().getEmail());
        // The token is issued by the server, so only its presence is checked.
        assertFalse(ClientAppInfo.getInstance().getToken().isEmpty());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
        // Each refused login gives null and a toast naming the problem. Each empty-field case
        // leaves just one field empty.
        assertNull(logIn(PHONE, "wrong"));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

        assertNull(logIn("", "123456"));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(logIn(PHONE, ""));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMainScreenShowsItsThreeTabsAndATileOpensItsScreen() throws Exception {
        MainActivity main = mainScreen();
        // Robolectric's TabHost keeps the specs, not the indicator views: each tab shows its page.
        assertTrue(showTab(main, 1) instanceof AddedServicesFragment);
        assertTrue(showTab(main, 2) instanceof PersonalCenterFragment);
        // Home is shown last, and its crane_service tile starts CarServiceActivity.
        Fragment home = showTab(main, 0);
        home.getView().findViewById(R.id.crane_service).performClick();
        assertEquals(CarServiceActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUserIsRegisteredWithThePushClientId() throws Exception {
        mainScreen();
        // The push registration is sent after the main screen opens and reaches the server later,
        // so the test waits for it.
        Wait.until(() -> server.pushClient(PHONE) != null);

        // The id the server received must match the one PushManager holds for this application.
        assertEquals(PushManager.getInstance().getClientid(app()), server.pushClient(PHONE));
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        MainActivity main = mainScreen();
        View personal = showTab(main, 2).getView();
        // Log out first asks for confirmation in a dialog; confirm is pressed in it.
        tap(personal.findViewById(R.id.logOut));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logging out also clears the stored token.
        assertEquals("", ClientAppInfo.getInstance().getToken());
    }

    @Test
    public void anExpiredTokenShowsTheDialogAndLeadsToLogin() throws Exception {
        logIn(PHONE, "123456");
        server.expireSessions();
        // Any request with the old token now answers with a token error code.
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> TokenMessageDialog.getInstance().isShowing());

        assertTrue(TokenMessageDialog.getInstance().isShowing());
        // The token is already cleared when the dialog shows.
        assertEquals("", ClientAppInfo.getInstance().getToken());
        TokenMessageDialog.getInstance().getBottomBtn().performClick();
        // TokenMessageDialog is a singleton not tied to one screen, so the started login intent is
        // read from the application's queue.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thePrivacyPageShows() throws Exception {
        MainActivity main = mainScreen();
        tap(showTab(main, 2).getView().findViewById(R.id.survey_privacy));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The privacy screen is built from the intent the personal tab started, so any extras it
        // was given reach it.
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();

        assertEquals("http://www.vendor-site.example/privacy.html",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.wv)).getLastLoadedUrl());
    }
}
