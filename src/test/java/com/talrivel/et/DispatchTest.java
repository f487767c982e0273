/*
 * Walks a dispatcher through console B's repair-dispatch screens, against one replacement server
 * started for the class. cases opens the case list and waits for rows or the empty view. column
 * reads one text per RecyclerView row. chooseGarage goes from a vehicle row through the garage
 * search to the dispatch screen. reopened waits for that screen to finish and for the reopened
 * vehicle list to show the expected plates. The test reverses the sort, sends C3's first vehicle
 * to a garage and ends its second. It checks the server's last requests, the garage's task list,
 * and a user with no cases.
 */
package com.talrivel.et;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.next;
import static testsupport.Screens.pace;
import static testsupport.Screens.row;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.model.garageNetwork.ui.activity.NewGarageNetworkActivity;
import com.talrivel.et.model.taskManagement.ui.activity.BSongXiuTaskActivity;
import com.talrivel.et.model.taskManagement.ui.activity.BSongXiuTaskListActivity;
import com.talrivel.et.model.taskManagement.ui.activity.BSongXiuTaskManagerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.ReplacementServer;
import testsupport.Wait;

/** Console B's 送修任务: the dispatcher's cases, a case's vehicles, sending one to a garage, ending another. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    private static final String DISPATCHER = "13800000008";
    /**
     * These are the case numbers expected for the dispatcher, in this order while the sort button
     * reads 顺序.
     */
    private static final String C3 = "RDAA202431010000000303", C4 = "RDAA202431010000000404", C5 = "RDAA202431010000000505";
    /**
     * Started once in startServer, so the requests recorded by earlier steps stay available to
     * last().
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start(80);
    }

    /** Console B → 送修任务, once its first answer is shown. */
    private static BSongXiuTaskManagerActivity cases(String phone) throws Exception {
        View tile = EtTest.console(phone, R.id.etStyleB).findViewById(R.id.taskLayout_b);
        tile.performClick();
        BSongXiuTaskManagerActivity list = next((Activity) tile.getContext(), BSongXiuTaskManagerActivity.class);
        // Either a non-empty case column or the visible empty view ends the wait. This lets the
        // same helper serve a dispatcher with cases and a user with none.
        Wait.until(() -> !column(list, R.id.caseNoTxT).isEmpty() || list.findViewById(R.id.ll_no_case).getVisibility() == View.VISIBLE);
        return list;
    }

    /** The texts of a view in each row of a screen's recyclerView. */
    private static List<String> column(Activity screen, int id) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        // Rows are read only while the RecyclerView is visible. A hidden list gives an empty
        // result, which is how reopened recognises that no vehicles remain.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) out.add(text(row(list, i), id));
        return out;
    }

    /** The last request of a path the server got. */
    private static Map<String, Object> last(String path) {
        List<Map<String, Object>> sent = server.received(path);
        // Assumes the path has been requested at least once; callers use it right after the action
        // that sends that request.
        return sent.get(sent.size() - 1);
    }

    /** A vehicle's 选择修理厂 → the first garage at the address → its dispatch screen. */
    private static BSongXiuTaskActivity chooseGarage(BSongXiuTaskListActivity vehicles, int position) throws Exception {
        row(vehicles.findViewById(R.id.recyclerView), position).findViewById(R.id.selectXiuLiChangLayout).performClick();
        NewGarageNetworkActivity search = next(vehicles, NewGarageNetworkActivity.class);
        EtTest.type(search, R.id.et_network_address, EtTest.ADDRESS);
        // The garage search at EtTest.ADDRESS must list this garage first, because row 0 is the
        // one picked and the sent request's garageId is checked later.
        assertEquals("上海浦江大众4S店", EtTest.search(search, 10).get(0));
        EtTest.row(search, R.id.xlv_network_list, 0).findViewById(R.id.rl_garage).performClick();
        return next(search, BSongXiuTaskActivity.class);
    }

    /** The case's vehicles shown once the list the dispatch screen reopened has them. */
    private static BSongXiuTaskListActivity reopened(BSongXiuTaskActivity task, List<String> plates) throws Exception {
        Wait.until(task::isFinishing);
        pace();
        BSongXiuTaskListActivity vehicles = next(task, BSongXiuTaskListActivity.class);
        // The reopened list may first show the old vehicles, so the wait compares the whole plate
        // list. With an empty expectation, it passes once the list is hidden or has no rows.
        Wait.until(() -> column(vehicles, R.id.chePaiHaoTxt).equals(plates));
        assertEquals(plates, column(vehicles, R.id.chePaiHaoTxt));
        return vehicles;
    }

    @Test
    public void theDispatcherSendsOneOfACasesVehiclesToAGarageAndEndsTheOther() throws Exception {
        BSongXiuTaskManagerActivity cases = cases(DISPATCHER);
        assertEquals("顺序", text(cases, R.id.olderBtn));
        assertEquals(Arrays.asList(C3, C4, C5), column(cases, R.id.caseNoTxT));
        tap(cases.findViewById(R.id.olderBtn));
        // The sort button's label changes from 顺序 to 倒序. After that the rows are expected in
        // reverse order, C5, C4, C3.
        Wait.until(() -> text(cases, R.id.olderBtn).equals("倒序"));
        assertEquals(Arrays.asList(C5, C4, C3), column(cases, R.id.caseNoTxT));

        // In the reversed list, position 2 is C3.
        tap(row(cases.findViewById(R.id.recyclerView), 2));
        BSongXiuTaskListActivity caseC3 = next(cases, BSongXiuTaskListActivity.class);
        Wait.until(() -> column(caseC3, R.id.chePaiHaoTxt).size() == 2);
        assertEquals(Arrays.asList("沪G11223", "沪H44556"), column(caseC3, R.id.chePaiHaoTxt));
        assertEquals(Arrays.asList("标的车", "三者车"), column(caseC3, R.id.titleName));

        BSongXiuTaskActivity task = chooseGarage(caseC3, 0);
        assertEquals(C3 + " 沪G11223", text(task, R.id.titleTxt) + " " + text(task, R.id.chePaiHaoTxt));
        tap(task.findViewById(R.id.songXiuBtn));
        // Sending the first vehicle removes it from the case, so only 沪H44556 remains. The request
        // is checked for task D0303-1, car type 1, brand 大众 and garage G001.
        BSongXiuTaskListActivity vehicles = reopened(task, Arrays.asList("沪H44556"));
        Map<String, Object> sent = last("api/app/chooseGarage");
        assertEquals(Arrays.asList("D0303-1", "1", "大众", "G001"),
                Arrays.asList(sent.get("taskId"), sent.get("carType"), sent.get("vehicleBrand"), sent.get("garageId")));

        // The remaining vehicle is now at position 0. Ending it through the dialog's right button
        // sends changeRepairStatus for D0303-2 with status 10 and leaves the case empty, so the
        // empty view shows.
        task = chooseGarage(vehicles, 0);
        tap(task.findViewById(R.id.overBtn));
        Dialog end = ShadowDialog.getLatestDialog();
        end.findViewById(R.id.rightBtn).performClick();
        vehicles = reopened(task, new ArrayList<>());
        sent = last("api/app/changeRepairStatus");
        assertEquals(Arrays.asList("D0303-2", "10"), Arrays.asList(sent.get("taskId"), sent.get("status")));
        assertEquals(View.VISIBLE, vehicles.findViewById(R.id.ll_no_case).getVisibility());

        // The garage picked has the vehicle as a new task.
        assertTrue(EtTest.column(EtTest.tasks(EtTest.console(EtTest.GARAGE, R.id.etStyleA), R.id.taskLayout, 0, "23"),
                R.id.lv_taskmanager_show, R.id.tv_tasksend_no).contains("D0303-1"));

        // A user with no cases to dispatch.
        assertEquals(View.VISIBLE, cases(EtTest.OWNER).findViewById(R.id.ll_no_case).getVisibility());
    }
}
