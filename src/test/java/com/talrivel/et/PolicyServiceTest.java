/*
 * Robolectric tests that drive the app's screens against a replacement server, started once before
 * the tests and shared by all of them. Helpers walk from login to the owner's cars, items and item
 * details, or to the garage user's policy service screen. Pictures move between phones as pixels:
 * an item's QR code is copied off its image view, placed in a fake camera scene and read by the
 * garage's scan screen. The server records each request, so tests can count calls and read the
 * parameters sent. Expected plates, counts and addresses come from the server's data as the
 * assertions show.
 */
package com.talrivel.et;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Login.PHONE;
import static testsupport.Login.logIn;
import static testsupport.Screens.back;
import static testsupport.Screens.mainScreen;
import static testsupport.Screens.next;
import static testsupport.Screens.nextForResult;
import static testsupport.Screens.pace;
import static testsupport.Screens.row;
import static testsupport.Screens.showTab;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.dialog.NoPermissionMessageDialog;
import com.dalvitec.data.common.dialog.PushDialog;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.CouponDetailsActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.CouponTypeListActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.ETClassifyActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.PolicyServiceCarListActivity;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.service.baodan.ui.activity.BaoDanServiceManagerActivity;
import com.talrivel.et.model.service.baodan.service.ServiceBaoDanMessageReceiver;
import com.talrivel.et.model.service.baodan.ui.activity.CaptureActivity;
import com.talrivel.et.model.service.baodan.ui.dialog.ServiceBaoDanMessageDialogForC;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stubs.device.ShadowDeviceCamera;
import stubs.server.ReplacementServer;
import testsupport.Device;
import testsupport.Wait;

/**
 * The policy service: the owner's items with their QR codes and uses (个人中心 → 保单服务), the
 * partner garage's scan and confirm (console A → 保单服务) and its history.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyServiceTest {
    /**
     * Phone of the garage user that garageService logs in with.
     */
    private static final String GARAGE = "13800000003";
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        // Tests read its recorded requests through received(path) and send pushes to a phone
        // through push.
        server = ReplacementServer.start(80);
    }

    /** Logs in and taps 个人中心 → 保单服务; the main screen, once it moved on or said why not. */
    static MainActivity policyService(String phone) throws Exception {
        // Only 13800000002 logs in with "abc123"; every other phone uses "123456".
        MainActivity main = mainScreen(phone, phone.equals("13800000002") ? "abc123" : "123456");
        // Clears earlier toasts so the wait below sees only one raised by this tap, such as the
        // add-a-car message for a phone with no car.
        ShadowToast.reset();
        // Tab 2 carries the policy service row.
        tap(showTab(main, 2).getView().findViewById(R.id.policy_service_rela));
        // Either outcome ends the wait; the caller checks which one happened: PHONE gets the car
        // list, 13800000006 goes straight to its items and 13800000007 only gets a toast.
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return main;
    }

    /** The items screen that from started, once its items are shown. */
    private static CouponTypeListActivity items(Activity from, int count) throws Exception {
        CouponTypeListActivity items = next(from, CouponTypeListActivity.class);
        RecyclerView list = items.findViewById(R.id.listview);
        // Requires exactly count items, so a list with a different count keeps waiting instead of
        // passing early.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return items;
    }

    /** The item's details that its row on the items screen opens, once shown. */
    private static CouponDetailsActivity coupon(CouponTypeListActivity items, int item) throws Exception {
        tap(row(items.findViewById(R.id.listview), item));
        CouponDetailsActivity coupon = next(items, CouponDetailsActivity.class);
        // The content view becomes visible once the item's details have loaded.
        Wait.until(() -> coupon.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        return coupon;
    }

    /** The owner's item: 保单服务 → the car's row → the item's row. */
    static CouponDetailsActivity coupon(int car, int item) throws Exception {
        // PHONE has several cars, so the car list comes first; each of its cars is expected to
        // hold two items.
        PolicyServiceCarListActivity cars = next(policyService(PHONE), PolicyServiceCarListActivity.class);
        tap(row(cars.findViewById(R.id.listview), car));
        return coupon(items(cars, 2), item);
    }

    /** The picture on an image view. */
    static BufferedImage picture(ImageView view) {
        // Works only when the view shows a BitmapDrawable; any other drawable makes the cast
        // throw.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // getPixel gives ARGB, and TYPE_INT_RGB keeps only the colour bits, which is all the
            // QR reader needs.
            for (int x = 0; x < bitmap.getWidth(); x++) image.setRGB(x, y, bitmap.getPixel(x, y));
        }
        return image;
    }

    /** A QR code of the text, as another phone would show it. */
    private static BufferedImage qr(String text) throws Exception {
        // The module matrix is scaled to 150 by 150 pixels, which the loop below copies one pixel
        // at a time.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 150, 150);
        BufferedImage image = new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 150; y++) {
            // Set modules become black (0) and the rest white (0xFFFFFF).
            for (int x = 0; x < 150; x++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        }
        return image;
    }

    /** The text of the QR code in a picture. */
    private static String read(BufferedImage image) throws Exception {
        // Row-major pixels with the scan width equal to the image width, the layout
        // RGBLuminanceSource expects.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white; decode throws when no code is
        // found in the picture.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The garage user's 保单服务: console A's row, for its partner garage. */
    static BaoDanServiceManagerActivity garageService() throws Exception {
        pace();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(GARAGE, "123456")).setup().get();
        // Runs the tasks the setup posted before the tab is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 0 holds the et entry, which leads through style A's console to the policy service
        // row.
        tap(showTab(main, 0).getView().findViewById(R.id.et));
        Activity classify = next(main, ETClassifyActivity.class);
        tap(classify.findViewById(R.id.etStyleA));
        ConsoleActivity console = next(classify, ConsoleActivity.class);
        tap(console.findViewById(R.id.partsLayout));
        // The start is awaited because it does not happen during the tap itself.
        Wait.until(() -> shadowOf(console).peekNextStartedActivity() != null);
        return next(console, BaoDanServiceManagerActivity.class);
    }

    /** 扫一扫 with the code before the back camera, until the scan screen returns what it read. */
    static void scan(BaoDanServiceManagerActivity garage, BufferedImage code) throws Exception {
        // Granted first so the scan screen can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BufferedImage scene = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scene.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 1280, 720);
        // Code scaled to 450 by 450 and centred on a white 1280 by 720 scene: (1280 − 450) / 2 =
        // 415 and (720 − 450) / 2 = 135.
        g.drawImage(code, 415, 135, 450, 450, null);
        ShadowDeviceCamera.setScene(scene);
        pace();
        // Clears toasts so a caller waiting for one, as for 解析异常, sees only this scan's.
        ShadowToast.reset();
        tap(garage.findViewById(R.id.saoYiSao));
        CaptureActivity capture = nextForResult(garage, CaptureActivity.class);
        Device.showSurfaces(capture);
        // At most 200 rounds of 100 ms of looper time, about 20 s, until the scan screen finishes;
        // the real 20 ms sleep gives other threads time to run.
        for (int i = 0; i < 200 && !capture.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Returning to the garage screen delivers the scan screen's result, which opens the dialog
        // that dialogAfter waits for.
        back(capture, garage);
    }

    /** The dialog a scan opens: the one shown after the dialog before. */
    static Dialog dialogAfter(Dialog before) throws Exception {
        // Compared by identity, so before may be null or a dialog that is still showing.
        Wait.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The count the confirm dialog's plus button stops at (the remaining uses), then set to count. */
    static String pickCount(Dialog dialog, int count) {
        // Thirty clicks are enough while fewer than 30 uses remain; the count stops at the
        // remaining uses, for example 3.
        for (int i = 0; i < 30; i++) dialog.findViewById(R.id.f_s_22).performClick();
        String most = text(dialog.findViewById(android.R.id.content), R.id.count);
        // Then clicks minus until the count reads count, at most 30 times; from 3 down to 2 takes
        // one click.
        for (int i = 0; i < 30 && !text(dialog.findViewById(android.R.id.content), R.id.count).equals(String.valueOf(count)); i++) {
            dialog.findViewById(R.id.minusImage).performClick();
        }
        return most;
    }

    /** The texts of a view in each row of a list. */
    static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // Skips header and footer rows; getView with a null convertView builds each row afresh, so
        // this reads the adapter's data and not just the visible rows.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return out;
    }

    @Test
    public void theOwnerSeesTheCarsOrOneCarsItemsAndAnItemsCountsQrCodeAndUses() throws Exception {
        PolicyServiceCarListActivity cars = next(policyService(PHONE), PolicyServiceCarListActivity.class);
        RecyclerView carList = cars.findViewById(R.id.listview);
        // PHONE's two cars in list order.
        assertEquals("沪B67890 沪A12345", text(row(carList, 0), R.id.policyCarPlate) + " " + text(row(carList, 1), R.id.policyCarPlate));
        tap(row(carList, 1));
        CouponTypeListActivity items = items(cars, 2);
        // The second car's second item has used both of its uses.
        assertEquals("剩余 0 / 共 2 次", text(row(items.findViewById(R.id.listview), 1), R.id.couponTypeResidue));
        CouponDetailsActivity coupon = coupon(items, 0);
        assertEquals("免费洗车 10 10 20", text(coupon, R.id.name) + " " + text(coupon, R.id.residue) + " "
                + text(coupon, R.id.used) + " " + text(coupon, R.id.total));
        // The QR text is Base64 of UTF-8 JSON holding the order number.
        String code = new String(Base64.getDecoder().decode(read(picture(coupon.findViewById(R.id.QR_code)))), StandardCharsets.UTF_8);
        assertEquals("{\"orderNo\":\"SO202401000001\"}", code);
        RecyclerView uses = coupon.findViewById(R.id.listview);
        assertEquals(10, uses.getAdapter().getItemCount());
        assertEquals("上海市黄浦区西藏中路318号", text(row(uses, 0), R.id.couponHistoryRepairAddr));

        // This phone has one car, so policy service opens its items directly from the main screen.
        CouponTypeListActivity one = items(policyService("13800000006"), 1);
        assertEquals("免费打蜡", text(row(one.findViewById(R.id.listview), 0), R.id.couponTypeName));

        policyService("13800000007");
        // A phone with no car starts no screen and only shows this toast.
        assertEquals("请在“车辆信息”完成“添加车辆”", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGarageScansTheOwnersCodeAndConfirmsTwoUsesWhichBothSidesSee() throws Exception {
        // This owner's single item has 3 uses left, as pickCount shows below.
        CouponDetailsActivity coupon = coupon(items(policyService("13800000006"), 1), 0);
        BufferedImage code = picture(coupon.findViewById(R.id.QR_code));
        BaoDanServiceManagerActivity garage = garageService();
        ListView records = garage.findViewById(R.id.serviceRecordList);
        // Five service records are listed before any scan.
        Wait.until(() -> column(records, R.id.chePaiTXT).size() == 5);

        // Remembered so the confirm dialog can be told apart from any dialog shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        scan(garage, code);
        Dialog confirm = dialogAfter(before);
        View shown = confirm.findViewById(android.R.id.content);
        assertEquals("沪D11223 PDAA202431000000000006 免费打蜡", text(shown, R.id.chePaiTXT) + " "
                + text(shown, R.id.baoDanNum) + " " + text(shown, R.id.serviceContentTXT));
        // The plus button stops at 3, then the count is set to 2.
        assertEquals("3", pickCount(confirm, 2));
        confirm.findViewById(R.id.rightTxt).performClick();
        Wait.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("已确认服务2次，剩余1次", ShadowToast.getTextOfLatestToast());
        // The owner's open details refresh on their own: 3 − 2 = 1 left and 2 used.
        Wait.until(() -> text(coupon, R.id.residue).equals("1"));
        assertEquals("2", text(coupon, R.id.used));
        assertEquals("上海市黄浦区西藏中路318号", text(row(coupon.findViewById(R.id.listview), 0), R.id.couponHistoryRepairAddr));

        scan(garage, code);
        Dialog again = dialogAfter(confirm);
        // Only 1 use remains after the confirm; this time the left button is pressed instead of
        // the confirm button.
        assertEquals("1", pickCount(again, 1));
        again.findViewById(R.id.leftTxt).performClick();

        tap(garage.findViewById(R.id.serviceRecordClickTxt));
        Activity history = next(garage, com.talrivel.et.model.service.baodan.ui.activity.BaoDanHistoryActivity.class);
        tap(history.findViewById(R.id.searchImage));
        ListView rows = history.findViewById(R.id.serviceHistoryList);
        // The first history page holds 10 rows, the newest being the 2 uses just confirmed.
        Wait.until(() -> column(rows, R.id.chePaiTXT).size() == 10);
        assertEquals("沪D11223 \t2次", column(rows, R.id.chePaiTXT).get(0) + " " + column(rows, R.id.serviceCount).get(0));

        // A code made here for another order whose item has no uses left.
        scan(garage, qr(Base64.getEncoder().encodeToString("{\"orderNo\":\"SO202401000002\"}".getBytes(StandardCharsets.UTF_8))));
        Dialog usedUp = dialogAfter(again);
        assertEquals("该用户免费四轮定位已用完", text(usedUp.findViewById(android.R.id.content), R.id.messageTxt));

        // The request count before a code that is not a service code; being unchanged afterwards
        // shows that such a code is rejected before any request is sent.
        int scans = server.received("service/scanQRcodeService").size();
        scan(garage, qr("not a service code"));
        Wait.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("解析异常", ShadowToast.getTextOfLatestToast());
        assertEquals(scans, server.received("service/scanQRcodeService").size());
    }

    @Test
    public void theGaragesHistoryIsFilteredByDatesAndPlateAndLoadsMore() throws Exception {
        BaoDanServiceManagerActivity garage = garageService();
        tap(garage.findViewById(R.id.serviceRecordClickTxt));
        Activity history = next(garage, com.talrivel.et.model.service.baodan.ui.activity.BaoDanHistoryActivity.class);
        ListView rows = history.findViewById(R.id.serviceHistoryList);
        tap(history.findViewById(R.id.searchImage));
        Wait.until(() -> column(rows, R.id.chePaiTXT).size() == 10);
        pace();
        // The last adapter position is the footer with the load-more link.
        View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        testsupport.Screens.withText(footer, "查看更多").performClick();
        Wait.until(() -> column(rows, R.id.chePaiTXT).size() > 10);
        List<Map<String, Object>> asked = server.received("service/queryARepairItemInfo");
        // Loading more asks the server for 20 rows at once.
        assertEquals("20", asked.get(asked.size() - 1).get("count"));

        tap(history.findViewById(R.id.searchStartTime));
        // The date dialog holds both the start and the end picker.
        Dialog dates = ShadowDialog.getLatestDialog();
        ((DatePicker) dates.findViewById(R.id.datePickerStart)).updateDate(2024, 4, 1);
        ((DatePicker) dates.findViewById(R.id.datePickerEnd)).updateDate(2024, 4, 31);
        ((android.app.AlertDialog) dates).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // DatePicker months start at 0, so 4 is May and the screen shows 2024-5-1 to 2024-5-31.
        pace();
        tap(history.findViewById(R.id.searchImage));
        // Five records fall in May.
        Wait.until(() -> column(rows, R.id.chePaiTXT).size() == 5);
        assertEquals("2024-5-1 2024-5-31", text(history, R.id.searchStartTime) + " " + text(history, R.id.searchEndTime));

        ((android.widget.EditText) history.findViewById(R.id.chePaiHaoET)).setText("沪B"); // and in May
        pace();
        tap(history.findViewById(R.id.searchImage));
        Wait.until(() -> column(rows, R.id.chePaiTXT).size() == 2);
        // Both May records for 沪B belong to the same car.
        assertEquals(List.of("沪B67890", "沪B67890"), column(rows, R.id.chePaiTXT));
    }

    @Test
    public void aPushedMessageShowsInThePushDialogAndAConfirmedServiceShowsTheOwnerItsDialogAndRefreshes() throws Exception {
        CouponDetailsActivity coupon = coupon(0, 0);
        // PHONE's first car's first item starts with 3 uses left.
        assertEquals("3", text(coupon, R.id.residue));
        BaseActivity.currentWindowFocus = true; // the shown screen has the focus, which Robolectric never reports
        assertTrue(server.push(PHONE, Map.of("uuid", "M1", "newstype", "1", "newsMessage", "您的保单服务即将到期")));
        // Runs the delivery of the push on the main looper so the push dialog appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushDialog.getInstance().isShowing());
        assertEquals("您的保单服务即将到期", PushDialog.getInstance().getMessageContentTxt().getText().toString());

        BaoDanServiceManagerActivity garage = garageService();
        Dialog before = ShadowDialog.getLatestDialog();
        scan(garage, picture(coupon.findViewById(R.id.QR_code)));
        dialogAfter(before).findViewById(R.id.rightTxt).performClick();
        // One confirmed use at the default count takes the owner from 3 to 2.
        Wait.until(() -> text(coupon, R.id.residue).equals("2"));
        // Android runs the service the receiving end started.
        Intent started;
        // Skips every started service until the message receiver's one.
        do started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!ServiceBaoDanMessageReceiver.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric does not run a started service by itself, so it is built and run here with
        // the started intent.
        Robolectric.buildService(ServiceBaoDanMessageReceiver.class, started).create().startCommand(0, 1);
        // The owner's dialog is held in a private field, read by reflection once the service has
        // set it.
        Field field = ServiceBaoDanMessageDialogForC.class.getDeclaredField("dialog");
        field.setAccessible(true);
        Wait.until(() -> field.get(ServiceBaoDanMessageDialogForC.getInstance()) != null);
        NoPermissionMessageDialog shownToOwner = (NoPermissionMessageDialog) field.get(ServiceBaoDanMessageDialogForC.getInstance());
        assertTrue(shownToOwner.isShowing());
        // The message ends with where, by which garage, what and how many times the service was
        // given.
        assertTrue(shownToOwner.getMessageContentTxt().getText().toString().endsWith(
                "\n服务地点：上海市黄浦区西藏中路318号\n维修厂：上海浦江大众4S店\n服务内容：免费洗车\n服务次数：1"));
    }
}
