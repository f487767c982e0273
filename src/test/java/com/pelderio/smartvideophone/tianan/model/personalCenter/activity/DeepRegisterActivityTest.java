/*
 * Walks deep register from the personal center's vehicle list. Each card entry opens a gather
 * screen, and that screen's scanner reads a QR-coded card painted into the camera stub. Pressing
 * OK uploads the image and relabels the button to lead to the next page, until the last page
 * finishes and the register screen marks the entry as entered. Screens are reached by the intents
 * they start (next, nextForResult) and left with back. @Before sets up the server, the upload
 * baseline and the open register screen afresh for each test. picture is painted by card and
 * reused by camera as the photo for sub pages.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.mainScreen;
import static testsupport.Screens.next;
import static testsupport.Screens.showTab;
import static testsupport.Screens.tap;
import static testsupport.Screens.back;
import static testsupport.Screens.nextForResult;
import static testsupport.Screens.text;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.device.ShadowDeviceCamera;
import stubs.server.ReplacementServer;
import testsupport.Device;
import testsupport.Media;
import testsupport.Wait;

/**
 * Deep register's cards: each is held before the scan screen its entry opens, read, checked and
 * uploaded with its sub page, and comes back to the register screen as entered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepRegisterActivityTest {
    private static final String ID_NO = "11010519491231002X";
    /**
     * The card text that the scanner returns for the front of an ID card. The tests expect its
     * name and ID_NO to fill the front page's fields.
     */
    private static final String ID_FRONT = "0\n1:张三\n0:" + ID_NO;
    /**
     * The back page accepts this text. Scanning ID_FRONT there instead is refused.
     */
    private static final String ID_BACK = "2\n7:2015.03.01-2035.03.01\n14:北京市公安局西城分局";
    /**
     * Each kind of card has its own scanner activity in a separate SDK package. scan() waits for
     * the one the gather screen starts.
     */
    private static final Class<? extends Activity> ID_SCAN = com.pelrofen.idcardscan.sdk.ISCardScanActivity.class;
    private static final Class<? extends Activity> DL_SCAN = com.pelrofen.dlcardscansdk.ISCardScanActivity.class;
    private static final Class<? extends Activity> VL_SCAN = com.pelrofen.vlcardscansdk.ISCardScanActivity.class;

    private ReplacementServer server;
    /**
     * The number of OCR uploads the server held before this test, so uploads() lists only this
     * test's uploads.
     */
    private int uploaded;
    private VehicleInfoActivity vehicles;
    private DeepRegisterActivity register;
    /**
     * The last card painted by card(). camera() writes it as the photo, so a sub page's picture is
     * the card scanned just before it.
     */
    private BufferedImage picture;

    /** 个人中心 → 车辆信息 → 证件注册, as the second seed user. */
    @Before
    public void openDeepRegister() throws Exception {
        server = ReplacementServer.start(80);
        uploaded = server.received("uploadOcrImageServlet51.action").size();
        Media.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Logs in as the second seed user, with that user's own password.
        MainActivity main = mainScreen("13800000002", "abc123");
        tap(showTab(main, 2).getView().findViewById(R.id.vehicle_info_rela));
        vehicles = next(main, VehicleInfoActivity.class);
        vehicles.findViewById(R.id.deep_register).performClick();
        // Opened for a result, so that back(register, vehicles) can hand register's result to the
        // vehicle list.
        register = nextForResult(vehicles, DeepRegisterActivity.class);
    }

    @Test
    public void aCarIsRegisteredWithItsBrandPolicyAndScannedCards() throws Exception {
        register.findViewById(R.id.rl_car_name).performClick();
        Activity brands = nextForResult(register, CircleLabelActivity.class);
        ListView list = brands.findViewById(R.id.lv_car_name);
        // Brands load from the server, and the first one is picked. Its name is read back from the
        // screen below, so the test does not rely on the seed list's order.
        Wait.until(() -> list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        back(brands, register);
        String brand = text(register, R.id.tv_car_brand);
        ((EditText) register.findViewById(R.id.et_toubao_order)).setText("PDAA202411000000000003");
        register.findViewById(R.id.btn_submit).performClick();
        // Submitting before any card is entered is refused, and the prompt names the ID card
        // first.
        assertEquals("请录入身份证信息", toast());

        idCard();
        drivingLicence();
        vehicleLicence();
        register.findViewById(R.id.btn_submit).performClick();
        // A successful submit finishes register; the vehicle list is then expected to hold two
        // cars.
        Wait.until(register::isFinishing);
        back(register, vehicles);
        RecyclerView cars = vehicles.findViewById(R.id.listview);
        Wait.until(() -> cars.getAdapter() != null && cars.getAdapter().getItemCount() == 2);
        // Six image types from six uploads, in the order idCard, drivingLicence and vehicleLicence
        // made them.
        assertEquals(List.of("21", "28", "23", "24", "25", "27"), uploads());
        // The last addCarInfo request is the one this submit sent.
        Map<String, Object> added = server.received("user/addCarInfo").get(server.received("user/addCarInfo").size() - 1);
        // The plate comes from the vehicle licence scan, the brand from the pick, the name and
        // number from the ID card, the class from the driving licence, and defaultCar is "1".
        assertEquals(List.of("沪D97531", brand, "张三", ID_NO, "C1", "1"), List.of(added.get("plateNumber"), added.get("carBrand"),
                added.get("realName"), added.get("idCard"), added.get("drivingType"), added.get("defaultCar")));
    }

    private void idCard() throws Exception {
        IDCardGatherActivity front = open(R.id.rl_id_card_info, IDCardGatherActivity.class);
        scan(front, ID_SCAN, ID_FRONT);
        assertEquals("张三", text(front, R.id.et_id_card_name));
        assertEquals(ID_NO, text(front, R.id.et_id_card_no));
        upload(front, "反面识别");

        // The second OK press on the front page opens the back page for a result.
        IDCardGatherActivity back = nextForResult(front, IDCardGatherActivity.class);
        scan(back, ID_SCAN, ID_BACK);
        upload(back, null);
        entered(back, front, R.id.tv_id_card_input);
    }

    private void drivingLicence() throws Exception {
        DriveLicenceGatherActivity licence =
                open(R.id.rl_driving_license_info, DriveLicenceGatherActivity.class);
        Spinner classes = licence.findViewById(R.id.tv_drive_licence_type);
        // The class spinner fills from the server. The test waits for more than one entry so the
        // scan can select C1 in it.
        Wait.until(() -> classes.getCount() > 1);
        scan(licence, DL_SCAN, "22\n0:" + ID_NO + "\n1:张三\n3:C1\n6:6年");
        assertEquals("张三", text(licence, R.id.tv_drive_licence_name));
        assertEquals("C1", ((TextView) classes.getSelectedView()).getText().toString());
        // The card's validity text ends up as a plain number in this field.
        assertEquals("6", text(licence, R.id.tv_drive_licence_valid_life));
        date(licence, R.id.rl_drive_licence_receive_date, 2015, 3, 1);
        date(licence, R.id.rl_drive_licence_valid_date, 2021, 3, 1);
        // The date picked as 2015, 3, 1 is shown as yyyy-MM-dd.
        assertEquals("2015-03-01", text(licence, R.id.tv_drive_licence_receive_date));
        upload(licence, "副页拍照");

        Activity subPage = nextForResult(licence, DriveLicenceSubPageGatherActivity.class);
        // The sub page takes its photo with the camera app, not a card scanner.
        camera(subPage);
        ((EditText) subPage.findViewById(R.id.tv_drive_licence_file_no)).setText("110100123456");
        upload(subPage, null);
        entered(subPage, licence, R.id.tv_drive_licence_input);
    }

    private void vehicleLicence() throws Exception {
        VehicleLicenceGatherActivity licence =
                open(R.id.rl_vehicle_license_info, VehicleLicenceGatherActivity.class);
        scan(licence, VL_SCAN, "21\n37:沪D97531\n44:2018-05-08\n6:2018-05-10");
        assertEquals("沪D97531", text(licence, R.id.et_licence_no));
        assertEquals("2018-05-10", text(licence, R.id.tv_issuing_date));
        upload(licence, "副页拍照");

        Activity subPage = nextForResult(licence, VehicleLicenceSubPageGatherActivity.class);
        camera(subPage);
        date(subPage, R.id.rl_check_recorder, 2024, 5, 1);
        upload(subPage, null);
        entered(subPage, licence, R.id.tv_vehicle_licence_input);
    }

    @Test
    public void aWrongIdNumberOrTheFrontForTheBackIsRefused() throws Exception {
        IDCardGatherActivity front = open(R.id.rl_id_card_info, IDCardGatherActivity.class);
        // This number differs from ID_NO only in its last character. It fills the field, but OK
        // refuses it until ID_NO is typed in its place.
        scan(front, ID_SCAN, "0\n1:张三\n0:110105194912310021");
        front.findViewById(R.id.btn_ok).performClick();
        assertEquals("请检查身份证信息是否填写正确", toast());
        ((EditText) front.findViewById(R.id.et_id_card_no)).setText(ID_NO);
        upload(front, "反面识别");

        IDCardGatherActivity back = nextForResult(front, IDCardGatherActivity.class);
        scan(back, ID_SCAN, ID_FRONT);
        // Scanning the front on the back page gives a toast at once, and OK stays refused until a
        // back is scanned.
        assertEquals("请点击图片选择背面重新扫描", toast());
        back.findViewById(R.id.btn_ok).performClick();
        assertEquals("请正确扫描身份证", toast());
        // Tapping the image restarts the scanner, which the following scan() call picks up.
        back.findViewById(R.id.img_trim).performClick();
        scan(back, ID_SCAN, ID_BACK);
        upload(back, null);
        entered(back, front, R.id.tv_id_card_input);
    }

    /** Taps an entry of the register screen and opens the screen it starts. */
    private <T extends Activity> T open(int entry, Class<T> screen) {
        register.findViewById(entry).performClick();
        // The gather screens return their status to register, so they must be started for a
        // result.
        return nextForResult(register, screen);
    }

    /** The last sub page's upload finishes the gather screen, which returns status 1 to register. */
    private void entered(Activity last, Activity gather, int status) {
        back(last, gather);
        back(gather, register);
        // The default of 0 makes a missing extra fail the check, just as a wrong value would.
        assertEquals(1, shadowOf(gather).getResultIntent().getIntExtra("status", 0));
        assertEquals("已录入", text(register, status));
    }

    /** The card held before the camera: a white card bearing a QR code with the given text. */
    private void card(String text) throws Exception {
        // The UTF-8 hint lets the Chinese card text survive encoding; ZXing's default character
        // set, ISO-8859-1, cannot hold it.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        picture = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) {
                // Same placement as the anti-theft label: a 400×400 code offset by (120, 40) in a
                // 640×480 frame.
                boolean dark = x >= 120 && x < 520 && y >= 40 && y < 440 && code.get(x - 120, y - 40);
                picture.setRGB(x, y, dark ? 0 : 0xffffff);
            }
        }
        ShadowDeviceCamera.setScene(picture);
    }

    /** Holds the card before the scan screen that the screen opened until it is read. */
    private void scan(Activity screen, Class<? extends Activity> scanner, String card) throws Exception {
        card(card);
        // Expects the screen to have started its scanner already, either on opening or after a
        // tap.
        Activity scan = nextForResult(screen, scanner);
        Device.showSurfaces(scan);
        // At most 100 rounds of 100 ms of looper time, 10 s simulated, ending once the scanner
        // finishes after reading the card.
        for (int i = 0; i < 100 && !scan.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        back(scan, screen);
    }

    /** The camera app that the screen asked for takes the card into the screen's file. */
    private void camera(Activity screen) throws Exception {
        // Takes the capture request the screen started, writes picture as a JPEG to the Uri it
        // named in EXTRA_OUTPUT, and answers RESULT_OK with no data. The screen has to read the
        // photo back from that Uri.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            ImageIO.write(picture, "jpg", out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Picks a date in the dialog that the field opens and confirms it. */
    private static void date(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's listener write the date into the field before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK and waits for the upload: OK relabelled, or the screen finished. */
    private static void upload(Activity screen, String next) throws Exception {
        screen.findViewById(R.id.btn_ok).performClick();
        // On a middle page the upload ends when OK is relabelled to next; on the last page, with
        // next null, it ends when the screen finishes.
        Wait.until(() -> next == null ? screen.isFinishing() : next.equals(text(screen, R.id.btn_ok)));
        if (next != null) {
            assertEquals(next, text(screen, R.id.btn_ok));
            // The second press follows the relabelled button to the next page.
            screen.findViewById(R.id.btn_ok).performClick();
        }
    }

    /** The image types of the OCR uploads this test made. */
    private List<String> uploads() {
        List<String> types = new ArrayList<>();
        List<Map<String, Object>> received = server.received("uploadOcrImageServlet51.action");
        // Skips the uploads counted before the test, so requests left by earlier tests do not
        // shift the list.
        for (Map<String, Object> upload : received.subList(uploaded, received.size())) {
            types.add(String.valueOf(upload.get("imgType")));
        }
        return types;
    }

    private static String toast() {
        // Runs the looper first so that a toast posted by the click is shown before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

}
