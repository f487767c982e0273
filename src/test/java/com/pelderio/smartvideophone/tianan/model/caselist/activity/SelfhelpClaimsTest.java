/*
 * Walks the 自助理赔 hub's screens against the replacement server, which starts once for the class.
 * Covered are the case list and each case's details, the manual survey request, the injury cases,
 * the loss sheets with their agree and refuse buttons, and the self report page. Each screen is
 * reached by a tap on the one before and built from the intent that tap started. Lists are awaited
 * until their adapter or rows exist, and states the server changes are awaited with Wait.until
 * rather than read at once. The loss sheets screen is held as an ActivityController so it can be
 * paused and resumed to reload.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.hub;
import static testsupport.Screens.next;
import static testsupport.Screens.pace;
import static testsupport.Screens.open;
import static testsupport.Screens.row;
import static testsupport.Screens.started;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.loss.activity.BLossmentDetailsAtivity;
import com.pelderio.smartvideophone.tianan.model.loss.activity.BillsDetailsActivity;
import com.pelderio.smartvideophone.tianan.model.main.activity.SelfHelpActivity;
import com.pelderio.smartvideophone.tianan.model.personalInjury.PersonalInjuryListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ReplacementServer;
import testsupport.Device;
import testsupport.Wait;

/**
 * 自助理赔: my cases and their details, the manual survey request, loss sheets, the injury cases
 * and the self report page.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfhelpClaimsTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start(80);
    }

    /**
     * Opens 我的案件 from the hub and returns the list once its adapter is set, which is when the rows
     * can be read.
     */
    private static CaseListActivity myCases() throws Exception {
        SelfhelpClaimsActivity hub = hub();
        tap(hub.findViewById(R.id.myCases));
        CaseListActivity list = next(hub, CaseListActivity.class);
        RecyclerView rows = list.findViewById(R.id.listview);
        Wait.until(() -> rows.getAdapter() != null);
        return list;
    }

    /** Taps a 待查勘 case, confirms the tip and opens its details. */
    private static CaseDetailsActivity waiting(CaseListActivity list, int position, String caseNo) throws Exception {
        // A 待查勘 row first shows a tip dialog; the details open only after its confirm.
        row(list.findViewById(R.id.listview), position).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        // The tip must name this case's number after 报案号：, so a tip for the wrong row fails here.
        assertTrue(text(tip.getWindow().getDecorView(), R.id.content).contains("报案号：" + caseNo));
        tip.findViewById(R.id.confirm).performClick();
        return next(list, CaseDetailsActivity.class);
    }

    @Test
    public void myCasesListTheUsersCasesAndEachOpensItsOwnDetails() throws Exception {
        CaseListActivity list = myCases();
        RecyclerView rows = list.findViewById(R.id.listview);
        // Seven cases in the server's order; rows 0 and 1 are 待查勘, which waiting below relies on.
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("RA202405000101", text(row(rows, 0), R.id.caseNum));
        assertEquals("待查勘", text(row(rows, 0), R.id.state));
        assertEquals("沪B67890", text(row(rows, 1), R.id.license_plate));
        assertEquals("查勘中", text(row(rows, 2), R.id.state));

        CaseDetailsActivity first = waiting(list, 0, "RA202405000101");
        assertEquals("RA202405000101", text(first.getWindow().getDecorView(), R.id.caseNum));
        tap(first.findViewById(R.id.photograph));
        // For a 待查勘 case, 拍照 opens the car photo screen; started gives the class name of the
        // activity that was started.
        assertEquals(TakePictureForSelectorCarActivity.class.getName(), started(first));
        // A second 待查勘 case opens its own details, not the first one's.
        CaseDetailsActivity second = waiting(list, 1, "RA202405000102");
        assertEquals("RA202405000102", text(second.getWindow().getDecorView(), R.id.caseNum));

        // A 查勘中 row opens its details without the tip, and 拍照 there only shows a toast.
        row(rows, 2).performClick();
        CaseDetailsActivity surveying = next(list, CaseDetailsActivity.class);
        assertEquals("查勘中", text(surveying.getWindow().getDecorView(), R.id.state));
        tap(surveying.findViewById(R.id.photograph));
        assertEquals("案件正在查勘中,请稍候", ShadowToast.getTextOfLatestToast());
        row(rows, 3).performClick();
        CaseDetailsActivity assessed = next(list, CaseDetailsActivity.class);
        // Row 3's claim status leads to its loss sheets.
        tap(assessed.findViewById(R.id.claim_status));
        assertEquals(BLossmentDetailsAtivity.class.getName(), started(assessed));
    }

    @Test
    public void aManualSurveyTakesTheCaseOutOfWaiting() throws Exception {
        CaseListActivity list = myCases();
        // Row 4, the fifth case, is also 待查勘.
        CaseDetailsActivity details = waiting(list, 4, "RA202405000105");
        tap(details.findViewById(R.id.artificial));
        // The dialog's right button confirms the switch to a manual survey, after which the
        // details screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        Wait.until(details::isFinishing);

        assertEquals("转人工成功", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = list.findViewById(R.id.listview);
        // Once it has reloaded, the list must show the new state in the same row.
        Wait.until(() -> "查勘中".equals(text(row(rows, 4), R.id.state)));
        assertEquals("查勘中", text(row(rows, 4), R.id.state));
    }

    @Test
    public void injuryCasesShowTheirReviewStates() throws Exception {
        SelfhelpClaimsActivity hub = hub();
        tap(hub.findViewById(R.id.personalInjury));
        PersonalInjuryListActivity injuries = next(hub, PersonalInjuryListActivity.class);
        RecyclerView rows = injuries.findViewById(R.id.listview);
        Wait.until(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Case number and state pairs, flattened: row i is read at 2*i and 2*i+1, so row 1 expects
        // RC202403000102 and 审核完成.
        String[] expected = {"RC202404000101", "审核中", "RC202403000102", "审核完成", "RC202402000103", "补传材料"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[2 * i], text(row(rows, i), R.id.tv_case_no));
            assertEquals(expected[2 * i + 1], text(row(rows, i), R.id.tv_case_state));
        }
    }

    /** Opens the sheet in the given row of the case's loss sheets; the sheets reload when back. */
    private static BillsDetailsActivity sheet(ActivityController<BLossmentDetailsAtivity> sheets, int position) throws Exception {
        ListView rows = sheets.get().findViewById(R.id.lossmentdetail_lv);
        // Both sheets must be in the list before a row's details button is tapped.
        Wait.until(() -> rows.getChildCount() == 2);
        rows.getChildAt(position).findViewById(R.id.item_lossmentdetail_seedetails).performClick();
        return next(sheets.get(), BillsDetailsActivity.class);
    }

    /**
     * Gives the status shown for the row after a reload. Pause then resume makes the screen
     * reload, and the wait ends once the row no longer reads 待确认.
     */
    private static String status(ActivityController<BLossmentDetailsAtivity> sheets, int position) throws Exception {
        pace();
        sheets.pause().resume();
        ListView rows = sheets.get().findViewById(R.id.lossmentdetail_lv);
        Wait.until(() -> !"待确认".equals(text(rows.getChildAt(position), R.id.item_lossmentdetail_status)));
        return text(rows.getChildAt(position), R.id.item_lossmentdetail_status);
    }

    @Test
    public void aLossSheetShowsItsAmountsAndTheAnswerIsKept() throws Exception {
        SelfhelpClaimsActivity hub = hub();
        tap(hub.findViewById(R.id.lossSheets));
        CaseListActivity list = next(hub, CaseListActivity.class);
        RecyclerView rows = list.findViewById(R.id.listview);
        Wait.until(() -> rows.getAdapter() != null);
        // Row 2's case has no loss sheet, so only a toast appears.
        tap(row(rows, 2));
        assertEquals("您没有定损单", ShadowToast.getTextOfLatestToast());
        tap(row(rows, 3));
        // open keeps the controller, which status needs for pause and resume.
        ActivityController<BLossmentDetailsAtivity> sheets = open(list, BLossmentDetailsAtivity.class);
        ListView sheetRows = sheets.get().findViewById(R.id.lossmentdetail_lv);
        Wait.until(() -> sheetRows.getChildCount() == 2);
        assertEquals("待确认", text(sheetRows.getChildAt(0), R.id.item_lossmentdetail_status));
        assertEquals("三者车", text(sheetRows.getChildAt(1), R.id.item_lossmentdetail_type));

        BillsDetailsActivity bill = sheet(sheets, 0);
        View page = bill.getWindow().getDecorView();
        assertEquals("RA202405000104", text(page, R.id.registNo));
        // Each amount is shown in figures and again in Chinese capital numerals.
        assertEquals("750.0元", text(page, R.id.bottom_costdetail));
        assertEquals("柒佰伍拾元", text(page, R.id.bottom_bigwritedetail));
        assertEquals("1720.0元", text(page, R.id.item_totalLoss));
        assertEquals("壹仟柒佰贰拾元整", text(page, R.id.item_totalloss_daxie));
        // Agreeing finishes the bill screen, and the sheet's status then reads 客户同意.
        bill.findViewById(R.id.billsdetail_ok).performClick();
        Wait.until(bill::isFinishing);
        assertEquals("客户同意", status(sheets, 0));

        BillsDetailsActivity other = sheet(sheets, 1);
        pace();
        // The second sheet is refused, and its status then reads 客户拒绝.
        other.findViewById(R.id.billsdetail_not).performClick();
        Wait.until(other::isFinishing);
        assertEquals("客户拒绝", status(sheets, 1));
        // A sheet already agreed opens again with its OK button disabled.
        assertTrue(!sheet(sheets, 0).findViewById(R.id.billsdetail_ok).isEnabled());
    }

    @Test
    public void selfReportOpensWithTheDefaultCarAndTheLocation() throws Exception {
        Device.place(31.2304, 121.4737, "上海市", "上海市黄浦区人民大道");

        SelfhelpClaimsActivity hub = hub();
        tap(hub.findViewById(R.id.selfReport));
        WebView web = next(hub, SelfHelpActivity.class).findViewById(R.id.webview);
        Wait.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The self report address, carrying the default car's plate as plateNo.
        String page = "http://selfreport-host.example:9090/selfreport_channel_pt/accident/accidentPage?plateNo=沪A12345";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The outside page has loaded: WebView tells the client.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals("javascript:commiteAddress('31.2304','121.4737','上海市黄浦区人民大道')", shadowOf(web).getLastLoadedUrl());
    }
}
