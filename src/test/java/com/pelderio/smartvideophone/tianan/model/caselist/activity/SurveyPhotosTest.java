/*
 * Walks the app end to end from the hub: case list, case details, part selection, the camera for
 * each photo slot, an optional video, confirmation and upload, then the repair dialog and the
 * garage search where a repair task is filed. The static helpers move from one started activity to
 * the next and find views by id or text. They rely on one ReplacementServer on port 80, started
 * before the tests. Later code calls ReplacementServer.start(80) again and reads received(...)
 * from what it returns. survey() must finish before repair(), whose dialog it leaves open, and
 * repair() only peeks at the started intent so that fileTask() can still follow it.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.hub;
import static testsupport.Screens.next;
import static testsupport.Screens.pace;
import static testsupport.Screens.row;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;
import static testsupport.Screens.withText;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.model.garageNetwork.ui.activity.GarageDetailActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.NewGarageNetworkActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.VehicleInfoActivity;
import com.talrivel.et.model.taskManagement.ui.activity.TaskRequestActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.ReplacementServer;
import testsupport.Device;
import testsupport.Media;
import testsupport.Wait;

/**
 * My cases → a 待查勘 case → 拍照: the damaged parts, their photos through the camera and a video,
 * confirmed and uploaded; the survey is finished and the repair dialog hands the case on to the
 * garage search, where a repair task is filed with the case's loss.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurveyPhotosTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start(80);
    }

    /** Photographs the 引擎盖 of the case in the row, goes on past the optional slots and confirms. */
    private static void survey(CaseListActivity list, int position, boolean withVideo) throws Exception {
        // Clicking a row opens a dialog whose confirm button leads to CaseDetailsActivity.
        row(list.findViewById(R.id.listview), position).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        CaseDetailsActivity details = next(list, CaseDetailsActivity.class);
        tap(details.findViewById(R.id.photograph));
        TakePictureForSelectorCarActivity parts = next(details, TakePictureForSelectorCarActivity.class);
        // Pressed first with nothing selected, so the "请至少选择一项" toast is checked before 引擎盖 is
        // chosen.
        parts.findViewById(R.id.takePictureBtn).performClick();
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        parts.findViewById(R.id.carYinQingGai).performClick();
        parts.findViewById(R.id.takePictureBtn).performClick();
        CarPhoneActivity photos = next(parts, CarPhoneActivity.class);

        LinearLayout slots = photos.findViewById(R.id.servicePartLayout);
        // Three slots in turn: the child whose titleTxt matches gets its button clicked, which
        // starts TakeActivity for that slot.
        for (String slot : new String[] {"车辆全景图", "车架号", "引擎盖"}) {
            for (int i = 0; i < slots.getChildCount(); i++) {
                if (slot.equals(text(slots.getChildAt(i), R.id.titleTxt))) {
                    slots.getChildAt(i).findViewById(R.id.paiZhaoHandel).performClick();
                }
            }
            TakeActivity camera = next(photos, TakeActivity.class);
            // Surfaces are shown before the shutter is pressed, and the looper is idled afterwards
            // so the "拍照成功" toast has been posted when it is read.
            Device.showSurfaces(camera);
            withText(camera.getWindow().getDecorView(), "拍照").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("拍照成功", ShadowToast.getTextOfLatestToast());
            camera.findViewById(R.id.back).performClick();
        }
        // ACTION_VIDEO_CAPTURE is checked, the clip is written through the EXTRA_OUTPUT uri, and
        // RESULT_OK comes back with null data, so the app must find the clip at the uri it gave
        // out.
        if (withVideo) {
            photos.findViewById(R.id.serviceAddVideo).performClick();
            Intent capture = shadowOf(photos).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
            // The camera app records the clip through the uri it was given.
            try (OutputStream clip = photos.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                clip.write("\0\0\0\030ftypmp42 a clip".getBytes());
            }
            shadowOf(photos).receiveResult(capture, Activity.RESULT_OK, null);
        }
        // Some slots stay unphotographed, so confirming asks "你有图片还未拍，是否进行下一步"; rightBtn goes on.
        photos.findViewById(R.id.confirmBtn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("你有图片还未拍，是否进行下一步", text(ask.getWindow().getDecorView(), R.id.confirmAndCancelTitle));
        ask.findViewById(R.id.rightBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShowConfirmActivity confirm = next(photos, ShowConfirmActivity.class);
        LinearLayout chosen = confirm.findViewById(R.id.serviceShowData);
        // The confirm screen lists the three photographed slots in the order they were taken.
        assertEquals("车辆全景图 车架号 引擎盖", text(chosen, R.id.confirmItemOne) + " " + text(chosen, R.id.confirmItemTwo)
                + " " + text(chosen, R.id.confirmItemThree));
        confirm.findViewById(R.id.serviceConfirmBtn).performClick();
        // The confirm screen finishing marks the end of the upload.
        Wait.until(confirm::isFinishing);
    }

    /** 送修 in the repair dialog: the garage search's case and loss item. */
    private static String repair(CaseListActivity list) {
        // peekNextStartedActivity leaves the intent queued, so next() in fileTask() can still open
        // the garage search it names; the result is caseNo and lossId joined by a space.
        ShadowDialog.getLatestDialog().findViewById(R.id.repair).performClick();
        Intent garage = shadowOf(list).peekNextStartedActivity();
        return garage.getStringExtra("caseNo") + " " + garage.getStringExtra("lossId");
    }

    /** In the garage search the repair dialog opened, a task filed at the first garage; what it sent. */
    private static Map<String, Object> fileTask(CaseListActivity list) throws Exception {
        NewGarageNetworkActivity search = next(list, NewGarageNetworkActivity.class);
        ((EditText) search.findViewById(R.id.et_network_address)).setText("上海市黄浦区人民大道200号");
        pace();
        search.findViewById(R.id.tv_network_search).performClick();
        ListView garages = search.findViewById(R.id.xlv_network_list);
        // Waits until the adapter holds at least one row besides its headers and footers.
        Wait.until(() -> garages.getAdapter().getCount() > garages.getHeaderViewsCount() + garages.getFooterViewsCount());
        // Position getHeaderViewsCount() is the first garage row, because headers come first in
        // the adapter.
        garages.getAdapter().getView(garages.getHeaderViewsCount(), null, garages).findViewById(R.id.rl_garage).performClick();
        GarageDetailActivity detail = next(search, GarageDetailActivity.class);
        // fl_show turning GONE is taken as the sign that the garage detail has loaded.
        Wait.until(() -> detail.findViewById(R.id.fl_show).getVisibility() == View.GONE);
        detail.findViewById(R.id.btn_garage_car_send).performClick();
        VehicleInfoActivity vehicles = next(detail, VehicleInfoActivity.class);
        ListView cars = vehicles.findViewById(R.id.lv_vehicle_show);
        Wait.until(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > 0);
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.caseInfoItem).performClick();
        TaskRequestActivity form = next(vehicles, TaskRequestActivity.class);
        ((EditText) form.findViewById(R.id.et_task_car_owner)).setText("张三");
        pace();
        form.findViewById(R.id.btn_task_submit).performClick();
        Wait.until(form::isFinishing);
        // Only the last submitTask request is returned, the one this call just filed.
        List<Map<String, Object>> sent = ReplacementServer.start(80).received("api/app/submitTask");
        return sent.get(sent.size() - 1);
    }

    @Test
    public void theSurveyIsUploadedFinishedAndHandedToTheGarageSearch() throws Exception {
        // Media.install and the camera permission are set up before any screen asks for them.
        Media.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SelfhelpClaimsActivity hub = hub();
        tap(hub.findViewById(R.id.myCases));
        CaseListActivity list = next(hub, CaseListActivity.class);
        RecyclerView rows = list.findViewById(R.id.listview);
        Wait.until(() -> rows.getAdapter() != null);

        // Row 5 is surveyed with a video.
        survey(list, 5, true);
        List<String> uploaded = new ArrayList<>();
        for (Map<String, Object> item : ReplacementServer.start(80).received("uploadvideo4C.action")) {
            uploaded.add(item.get("caseNo") + " " + item.get("imgType") + " " + item.get("fileFlag"));
        }
        // Sorted so the check does not depend on upload order; a missing imgType joins as the text
        // "null".
        Collections.sort(uploaded);
        // Photos are sent with their slot's type, the clip as a video (fileFlag 1) with no type.
        assertEquals("[RA202405000106 01 0, RA202405000106 31 0, RA202405000106 32 0, RA202405000106 null 1]", uploaded.toString());
        assertEquals("RA202405000106 061", repair(list));
        Map<String, Object> task = fileTask(list);
        // The claim's own car: its plate, the model of the user's car with that plate.
        assertEquals("RA202405000106 061 沪A12345 大众朗逸", task.get("registNo") + " " + task.get("lossId") + " " + task.get("licenseNo")
                + " " + task.get("vehicleModel"));
        // The row's state changes after the survey, so it is polled until it shows "查勘中".
        Wait.until(() -> "查勘中".equals(text(row(rows, 5), R.id.state)));
        assertEquals("查勘中", text(row(rows, 5), R.id.state));

        // The next case's repair dialog hands on that case.
        survey(list, 6, false);
        assertEquals("RA202405000107 071", repair(list));
    }
}
