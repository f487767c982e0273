/*
 * Drives the app's version check end to end under Robolectric against the replacement server.
 * mainScreen logs in, builds MainActivity and waits until a VersionCheckDialog is the latest
 * dialog and the server has recorded a new checkVersion.action request. The two update tests then
 * take the service the dialog started from the shadow application, through startedService, and tap
 * one of the dialog's two buttons. The left button leads to the download and the installer intent.
 * The right button closes the dialog and stops the service. The third test raises the installed
 * versionCode before logging in, so the check is answered without any dialog.
 */
package com.pelderio.smartvideophone.tianan.model.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Login.PHONE;
import static testsupport.Login.logIn;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;
import com.pelderio.smartvideophone.tianan.model.version.dialog.VersionCheckDialog;
import com.pelderio.smartvideophone.tianan.model.version.service.VersionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.server.ReplacementServer;
import testsupport.Wait;

/**
 * After login the main screen asks for a newer version: the update is offered, downloaded with
 * its progress and handed to the package installer, or declined; none is offered to a current app.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    /**
     * The APK path is read relative to the working directory. Its bytes are compared with the
     * progress bar's maximum and final value, and with what the installer intent's content URI
     * returns.
     */
    private static final String APK = "stubs/server/apk/tianan-4.0.3.apk";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in and waits for the main screen's version check to be answered. */
    private static Dialog mainScreen() throws Exception {
        ReplacementServer server = ReplacementServer.start(80);
        // Counting requests before the login means the later wait passes only on a request this
        // login caused, not on one left over from an earlier test on the same port.
        int asked = server.received("checkVersion.action").size();
        Robolectric.buildActivity(MainActivity.class, logIn(PHONE, "123456")).setup();
        // The dialog and the request count are awaited separately. The dialog returned is whatever
        // ShadowDialog saw last once both conditions hold.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof VersionCheckDialog);
        Wait.until(() -> server.received("checkVersion.action").size() > asked);
        return ShadowDialog.getLatestDialog();
    }

    /** Android starts the service that the update dialog asked for. */
    private static ServiceController<VersionService> startedService() {
        // getNextStartedService removes the intent from the queue, so this runs once per test,
        // after mainScreen and before a button is tapped. The assertion fails if a different
        // service was started first.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(VersionService.class.getName(), started.getComponent().getClassName());
        // Only create() is driven on the controller. No start command is sent here.
        return Robolectric.buildService(VersionService.class, started).create();
    }

    @Test
    public void theNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Dialog offer = mainScreen();
        assertEquals("发现新版本 4.0.3", ((TextView) offer.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals("修复已知问题\n优化拍照水印", ((TextView) offer.findViewById(R.id.contentTxt)).getText().toString());
        // Called before the click so the started service is taken off the queue and its class
        // checked; the controller itself is not used in this test.
        startedService();

        offer.findViewById(R.id.dialogVersionLeft).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The wait ends as soon as any activity intent is queued. The checks below then expect the
        // download to be complete, with max and progress both equal to the file's length, and the
        // loading dialog to be closed.
        Wait.until(() -> shadowOf(app()).peekNextStartedActivity() != null);

        byte[] served = Files.readAllBytes(Paths.get(APK));
        ProgressBar progress = loading.findViewById(R.id.progressBar);
        assertEquals(served.length, progress.getMax());
        assertEquals(served.length, progress.getProgress());
        assertFalse(loading.isShowing());
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI must use the app's FileProvider authority, the package name plus
        // ".fileprovider". Reading it back through the content resolver checks that the shared
        // file is the served APK byte for byte.
        assertEquals(app().getPackageName() + ".fileprovider", install.getData().getAuthority());
        try (InputStream in = app().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(served, in.readAllBytes());
        }
    }

    @Test
    public void anOptionalUpdateCanBeDeclined() throws Exception {
        Dialog offer = mainScreen();
        ServiceController<VersionService> service = startedService();

        offer.findViewById(R.id.dialogVersionRight).performClick();
        // The click's effects are posted to the main looper, so the looper is drained before
        // checking the dialog and the service.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aCurrentAppIsOfferedNothing() throws Exception {
        // Android reports the installed app at the server's newest version.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 19120501;
        ReplacementServer server = ReplacementServer.start(80);
        int asked = server.received("checkVersion.action").size();

        Robolectric.buildActivity(MainActivity.class, logIn(PHONE, "123456")).setup();
        Wait.until(() -> server.received("checkVersion.action").size() > asked);
        // A poll cannot wait for something that must not happen. So once the request has arrived,
        // the test sleeps half a second and drains the main looper, giving any dialog the chance
        // to appear before asserting that none did.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // get(asked) is the first request this test caused. Its versionCode parameter shows that
        // the check sent the patched package info.
        assertEquals("19120501", server.received("checkVersion.action").get(asked).get("versionCode"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof VersionCheckDialog);
    }
}
