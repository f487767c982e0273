/*
 * Drives the vehicle info screens for a user with no cars. cars() waits until the list holds the
 * given number of rows, then returns each row's plate joined with its default label. submit()
 * confirms the add screen, waits for it to finish and hands its result back to the list through
 * back(). The test adds a first car by querying its policy, adds a second by hand, moves the
 * default mark to the second, then deletes the first from its details. Each expected list depends
 * on the steps before it.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.back;
import static testsupport.Screens.mainScreen;
import static testsupport.Screens.next;
import static testsupport.Screens.nextForResult;
import static testsupport.Screens.pace;
import static testsupport.Screens.row;
import static testsupport.Screens.showTab;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ReplacementServer;
import testsupport.Wait;

/**
 * 车辆信息: a user without cars adds two (the first with its brand from the list and its policy
 * queried), makes the second the default, and deletes the first from its details.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleInfoActivityTest {

    /** The plates and default marks the list shows, once it shows that many cars. */
    private static List<String> cars(VehicleInfoActivity vehicles, int count) throws Exception {
        RecyclerView list = vehicles.findViewById(R.id.listview);
        // The adapter is checked for null first, because the list has none until its first load.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Joining the plate with the bind label makes which car is the default part of the
            // comparison.
            shown.add(text(row(list, i), R.id.plate_no) + " " + text(row(list, i), R.id.bind));
        }
        return shown;
    }

    /** Submits the add screen and hands its result back to the list. */
    private static void submit(Activity add, VehicleInfoActivity vehicles) throws Exception {
        pace();
        add.findViewById(R.id.btn_submit).performClick();
        // Waiting until the add screen is finishing means it has set its result before back()
        // delivers it to the list.
        Wait.until(add::isFinishing);
        back(add, vehicles);
    }

    @Test
    public void carsAreAddedMadeDefaultAndDeleted() throws Exception {
        ReplacementServer.start(80);
        MainActivity main = mainScreen("13800000005", "123456");
        tap(showTab(main, 2).getView().findViewById(R.id.vehicle_info_rela));
        VehicleInfoActivity vehicles = next(main, VehicleInfoActivity.class);
        // The no-car view becomes visible once the empty list has loaded.
        Wait.until(() -> vehicles.findViewById(R.id.no_car).getVisibility() == View.VISIBLE);

        vehicles.findViewById(R.id.regiest_car).performClick();
        Activity first = nextForResult(vehicles, NewAddCarActivity.class);
        // Submitting with no policy number is refused with a toast and leaves the screen open, and
        // the same screen is used in the next steps.
        first.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入保单号", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.rl_car_name).performClick();
        Activity brands = nextForResult(first, CircleLabelActivity.class);
        ListView list = brands.findViewById(R.id.lv_car_name);
        Wait.until(() -> list.getCount() > 0);
        // Selects the item at position 2 (id 2). The brand it sets is read from the add screen
        // below and later compared with the car's details.
        list.performItemClick(null, 2, 2);
        back(brands, first);
        ((EditText) first.findViewById(R.id.policyNo)).setText("PDAA202431000000000005");
        // The query fills the plate and the compulsory policy number from the server. The test
        // waits for the policy details block to become visible before reading them.
        first.findViewById(R.id.query).performClick();
        Wait.until(() -> first.findViewById(R.id.policy_details).getVisibility() == View.VISIBLE);
        assertEquals("沪D13579", ((EditText) first.findViewById(R.id.license_plate)).getText().toString());
        assertEquals("PDZA202431000000000005", text(first.findViewById(android.R.id.content), R.id.jqx_policy_no));
        String brand = text(first.findViewById(android.R.id.content), R.id.tv_car_brand);
        submit(first, vehicles);
        // The only car is listed as the default.
        assertEquals(List.of("沪D13579 默认车辆"), cars(vehicles, 1));

        vehicles.findViewById(R.id.add_car).performClick();
        Activity add = nextForResult(vehicles, NewAddCarActivity.class);
        ((EditText) add.findViewById(R.id.license_plate)).setText("沪D24680");
        ((EditText) add.findViewById(R.id.policyNo)).setText("PDAA202431000000000006");
        submit(add, vehicles);
        // The second car is added without becoming the default.
        assertEquals(List.of("沪D13579 默认车辆", "沪D24680 设为默认"), cars(vehicles, 2));

        RecyclerView carList = vehicles.findViewById(R.id.listview);
        pace();
        // Clicking the label of the second row moves the default mark to that car.
        row(carList, 1).findViewById(R.id.bind).performClick();
        Wait.until(() -> text(row(carList, 1), R.id.bind).equals("默认车辆"));
        // The order of the rows does not change when the default moves, so row 0 below is still
        // the first car.
        assertEquals(List.of("沪D13579 设为默认", "沪D24680 默认车辆"), cars(vehicles, 2));

        pace();
        row(carList, 0).performClick();
        Activity details = nextForResult(vehicles, CarInfoDetailsActivity.class);
        assertEquals(brand, text(details.findViewById(android.R.id.content), R.id.car_brand));
        // Deleting finishes the details screen with a toast. back() returns its result so the list
        // reloads with one car left.
        details.findViewById(R.id.delete).performClick();
        Wait.until(details::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        back(details, vehicles);
        assertEquals(List.of("沪D24680 默认车辆"), cars(vehicles, 1));
    }
}
