/*
 * Drives the anti-theft and device screens end to end against a ReplacementServer on port 80. Each
 * test logs in through testsupport.Screens and moves between activities by the intents they start.
 * Binding is tested by painting a QR label into ShadowDeviceCamera's scene and letting
 * CaptureActivity read it; the bind dialog's fields and the screens opened afterwards are then
 * checked against the server's answers. Server replies arrive after the calls that trigger them,
 * so each check waits through Wait.until instead of asserting at once.
 */
package com.pelderio.smartvideophone.tianan.model.fangdao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.back;
import static testsupport.Screens.mainScreen;
import static testsupport.Screens.next;
import static testsupport.Screens.nextForResult;
import static testsupport.Screens.pace;
import static testsupport.Screens.showTab;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.activity.TianYanCheGuanActivity;
import com.talrivel.et.model.service.baodan.ui.activity.CaptureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.device.ShadowDeviceCamera;
import stubs.server.ReplacementServer;
import testsupport.Device;
import testsupport.Wait;

/**
 * 车辆防盗 and 天眼车管: the reminder switches of the default car's device, binding a device by its
 * QR label, the device's GPS switch and unbinding, and the car's location page. Each test has its
 * own seed users (13800000001 and 10 to 13) and devices.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiTheftTest {

    /**
     * Runs once per class. The reminder test calls ReplacementServer.start(80) again to read
     * received requests, and its before and after counts only compare if both calls reach this
     * same server.
     */
    @BeforeClass
    public static void startServer() {
        ReplacementServer.start(80);
    }

    /** The screen {@code from} starts once the server has answered, built from its intent. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        // The started intent appears only after the server has answered. Peeking leaves it queued
        // so that next(from, type) can still build the screen from it.
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** Logs in and opens 车辆防盗 from the home tab. */
    private static FangDaoClassifyActivity antiTheft(String phone) throws Exception {
        MainActivity main = mainScreen(phone, "123456");
        // Tab 0 is the home page, where the anti-theft tile sits.
        showTab(main, 0).getView().findViewById(R.id.guard_against_theft).performClick();
        return next(main, FangDaoClassifyActivity.class);
    }

    private static FangDaoSettingActivity settings(FangDaoClassifyActivity classify) throws Exception {
        pace();
        classify.findViewById(R.id.fd_setting).performClick();
        FangDaoSettingActivity settings = opened(classify, FangDaoSettingActivity.class);
        // The shake button is taken as the sign that the device's switches have been loaded.
        // Without this wait, a caller could read move before the server's values were applied.
        Wait.until(() -> ((RadioButton) settings.findViewById(R.id.shake)).isChecked());
        return settings;
    }

    @Test
    public void remindersShowTheDevicesSwitchesAndATapChangesThem() throws Exception {
        FangDaoClassifyActivity classify = antiTheft("13800000001");
        FangDaoSettingActivity settings = settings(classify);
        RadioButton move = settings.findViewById(R.id.move);
        boolean before = move.isChecked();

        // Counts the setSwitch requests already held, so the wait below passes only on the request
        // this tap sends, not on ones sent earlier.
        int sent = ReplacementServer.start(80).received("service/setSwitch").size();
        pace();
        move.performClick();
        Wait.until(() -> ReplacementServer.start(80).received("service/setSwitch").size() > sent);
        // Opened again, the screen shows what the server now keeps.
        RadioButton moveAgain = settings(classify).findViewById(R.id.move);
        // The reopened screen reloads from the server, so the flipped state shows the change was
        // stored, not only drawn.
        assertEquals(!before, moveAgain.isChecked());

        // This user has no car, so the settings tap opens no screen and leaves only the toast.
        classify = antiTheft("13800000010");
        classify.findViewById(R.id.fd_setting).performClick();
        Wait.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("请在“车辆信息”完成“添加车辆”", ShadowToast.getTextOfLatestToast());
    }

    /** The device's label: a QR code with the given text on white. */
    private static void label(String text) throws Exception {
        // The code is 400×400 and is centred in a 640×480 frame: (640 − 400) / 2 = 120 and (480 −
        // 400) / 2 = 40. Frame pixel (120, 40) therefore reads code cell (0, 0), and (519, 439)
        // reads cell (399, 399).
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage picture = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) {
                // A set code cell gives black (0) and everything else white (0xffffff), so the
                // quiet zone around the code is white.
                picture.setRGB(x, y, x >= 120 && x < 520 && y >= 40 && y < 440 && code.get(x - 120, y - 40) ? 0 : 0xffffff);
            }
        }
        // The camera stub then serves this picture as what the lens sees, and the scanner decodes
        // it from there.
        ShadowDeviceCamera.setScene(picture);
    }

    /**
     * Returns the main screen rather than the opened one, because the entry leads to different
     * screens. In these tests, users 11 and 13 reach RichScanActivity, and user 12, who has a
     * device, reaches TianYanCheGuanActivity.
     */
    private static MainActivity cheGuan(String phone) throws Exception {
        MainActivity main = mainScreen(phone, "123456");
        tap(showTab(main, 2).getView().findViewById(R.id.cheguan_rela));
        return main;
    }

    /** 扫一扫 on the scan screen with the label before the camera, until the label is read. */
    private static void scan(RichScanActivity scan, String text) throws Exception {
        // Granted on the application before 扫一扫 is tapped, so the capture screen starts with
        // camera access in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        label(text);
        scan.findViewById(R.id.saoyisao).performClick();
        Activity camera = nextForResult(scan, CaptureActivity.class);
        Device.showSurfaces(camera);
        // Allows at most 100 rounds of 100 ms of main-looper time, 10 s simulated, with a 20 ms
        // real sleep in each round for work off the main thread. The loop stops as soon as the
        // capture screen finishes after reading the code.
        for (int i = 0; i < 100 && !camera.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Returns from the finished capture screen to the scan screen, which then acts on the
        // label it was given.
        back(camera, scan);
    }

    /** The shown dialog that offers a device for binding, or null. */
    private static Dialog bindDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only a dialog that is showing and holds a deviceNo view counts. An earlier dialog, or
        // one already dismissed, gives null.
        return latest != null && latest.isShowing() && latest.findViewById(R.id.deviceNo) != null ? latest : null;
    }

    @Test
    public void aScannedLabelIsBoundWithAnElevenDigitPhone() throws Exception {
        MainActivity main = cheGuan("13800000011");
        RichScanActivity scan = opened(main, RichScanActivity.class);
        scan(scan, "TYCG-ACT-4H8R2W");
        Wait.until(() -> bindDialog() != null);
        Dialog dialog = bindDialog();
        // Both values come from the server's record for the scanned label, not from the label
        // text.
        assertEquals("868120300000002", text(dialog.getWindow().getDecorView(), R.id.deviceNo));
        assertEquals("沪D13579", text(dialog.getWindow().getDecorView(), R.id.license_number));

        EditText phone = dialog.findViewById(R.id.phone);
        // Ten digits: the confirm is refused with a toast and the dialog stays open.
        phone.setText("1390000000");
        dialog.findViewById(R.id.confirm).performClick();
        // Runs the main looper so the posted toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入11位数的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        phone.setText("13900000007");
        dialog.findViewById(R.id.confirm).performClick();
        Wait.until(() -> !dialog.isShowing());
        // Binding closes only the dialog; the scan screen is left open.
        assertFalse(scan.isFinishing());

        shadowOf(main).clearNextStartedActivities(); // the scan screen's start, as one list holds all
        pace();
        // With a device now bound, the same entry opens the device screen, which shows the bound
        // device's SIM and device numbers.
        tap(showTab(main, 2).getView().findViewById(R.id.cheguan_rela));
        Activity device = opened(main, TianYanCheGuanActivity.class);
        assertEquals("1064800000002", text(device, R.id.ETS_sim_no));
        assertEquals("868120300000002", text(device, R.id.ETS_no_tx));
    }

    @Test
    public void aBoundOrUnknownLabelIsRefused() throws Exception {
        RichScanActivity scan = opened(cheGuan("13800000013"), RichScanActivity.class);
        // The first label belongs to another user, so the scan gives a toast and no bind dialog.
        scan(scan, "TYCG-ACT-7Q2M9K"); // 13800000001's device
        Wait.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("该设备已被绑定", ShadowToast.getTextOfLatestToast());
        pace();
        // The second label is one the server does not know.
        scan(scan, "TYCG-ACT-0000");
        // The toast count covers the whole test, so the second refusal is the one that makes it
        // greater than 1.
        Wait.until(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("无法识别的设备二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, bindDialog());
    }

    @Test
    public void theGpsSwitchChangesAndAnUnboundDeviceIsBoundAgainByItsTypedNumber() throws Exception {
        MainActivity main = cheGuan("13800000012");
        TianYanCheGuanActivity device = opened(main, TianYanCheGuanActivity.class);
        RadioButton gps = device.findViewById(R.id.GPS_btn);
        // This user's device starts with GPS on. The tap turns it off, and the screen is reopened
        // below to check that the server kept the change.
        assertTrue(gps.isChecked());
        tap(gps);
        Wait.until(() -> !gps.isChecked());

        pace();
        tap(showTab(main, 2).getView().findViewById(R.id.cheguan_rela));
        device = opened(main, TianYanCheGuanActivity.class);
        assertFalse(((RadioButton) device.findViewById(R.id.GPS_btn)).isChecked());
        // Unbinding sends the user to the scan screen and finishes the device screen, so the next
        // binding starts from a typed number.
        tap(device.findViewById(R.id.unbind));
        RichScanActivity scan = opened(device, RichScanActivity.class);
        assertTrue(device.isFinishing());

        ((EditText) scan.findViewById(R.id.ETS_no_ed)).setText("868120300000003");
        tap(scan.findViewById(R.id.bind));
        Dialog dialog = bindDialog();
        assertEquals("868120300000003", text(dialog.getWindow().getDecorView(), R.id.deviceNo));
        ((EditText) dialog.findViewById(R.id.phone)).setText("13900000008");
        dialog.findViewById(R.id.confirm).performClick();
        Wait.until(() -> !dialog.isShowing());
        assertFalse(scan.isFinishing());
        pace();
        tap(showTab(main, 2).getView().findViewById(R.id.cheguan_rela));
        assertEquals("868120300000003", text(opened(main, TianYanCheGuanActivity.class), R.id.ETS_no_tx));
    }

    @Test
    public void theBoundDevicesPositionIsShown() throws Exception {
        FangDaoClassifyActivity classify = antiTheft("13800000013");
        // This user has no bound device, so the location screen opens, shows the toast and
        // finishes itself.
        classify.findViewById(R.id.car_location).performClick();
        Activity none = next(classify, CarLocationActivity.class);
        Wait.until(none::isFinishing);
        assertEquals("请先在“天眼车管”绑定防盗设备", ShadowToast.getTextOfLatestToast());

        pace();
        classify = antiTheft("13800000001");
        classify.findViewById(R.id.car_location).performClick();
        Activity location = next(classify, CarLocationActivity.class);
        WebView web = location.findViewById(R.id.webview);
        // The page URL is set once the device data has loaded, so the test waits until a URL has
        // been loaded.
        Wait.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The query carries the device number, the plate as UTF-8 percent escapes and the policy
        // number.
        assertEquals("http://platform.example/cyp_platform/gps/carLocation?deviceNo=868120300000001"
                + "&licenseNo=%E6%B2%AAA12345&policyNo=PDAA202431000000000001", url);
        // Fetches the page that the WebView would show and checks that it holds an address and a
        // timestamp.
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("上海市黄浦区人民大道200号") && html.contains("2026-05-18 08:42:10"));
        }
    }
}
