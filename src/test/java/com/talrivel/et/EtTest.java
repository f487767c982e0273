/*
 * Exercises the app's ET screens through Robolectric, against one replacement server started for
 * the class. Each test logs a user in with console(), which builds MainActivity, taps the ET entry
 * of the current tab's fragment and opens the chosen side's console. next() then takes the intent
 * the previous screen started and builds that activity through its lifecycle. garageSearch,
 * search, detail, sendCar, fileTask, tasks and open chain these steps, while row and column read
 * list rows straight from the adapters. Requests are checked by counting server.received entries
 * before an action and reading the new one after it. The package-private members are shared with
 * DispatchTest.
 */
package com.talrivel.et;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Login.PHONE;
import static testsupport.Login.logIn;
import static testsupport.Screens.pace;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.ETClassifyActivity;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.BigPicActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.GarageDetailActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.GarageEvaluateDetailActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.NewGarageNetworkActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.VehicleInfoActivity;
import com.talrivel.et.model.service.baodan.ui.activity.BaoDanServiceManagerActivity;
import com.talrivel.et.model.taskManagement.ui.activity.ACompleteTaskDetailActivity;
import com.talrivel.et.model.taskManagement.ui.activity.AConfirmTaskDetailActivity;
import com.talrivel.et.model.taskManagement.ui.activity.ANewTaskDetailActivity;
import com.talrivel.et.model.taskManagement.ui.activity.BCTaskDetailActivity;
import com.talrivel.et.model.taskManagement.ui.activity.EvaluateDetailActivity;
import com.talrivel.et.model.taskManagement.ui.activity.PublishEvaluationActivity;
import com.talrivel.et.model.taskManagement.ui.activity.TaskManagerActivity;
import com.talrivel.et.model.taskManagement.ui.activity.TaskRequestActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.ReplacementServer;
import testsupport.Wait;

/**
 * The ET module from Home → ET服务: the sides' consoles, the garage search and details, filing a
 * repair task, the owner's tasks and their evaluation, the garage's tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class EtTest {
    /**
     * OWNER is the login helper's phone. RATER is the only user logging in with abc123; every
     * other phone uses 123456. GARAGE's console A is the one whose parts tile opens the policy
     * service.
     */
    static final String OWNER = PHONE, RATER = "13800000002", GARAGE = "13800000003";
    /**
     * The address typed into the garage search. Without other filters, the search at it is
     * expected to show ten garages, with 上海浦江大众4S店 first.
     */
    static final String ADDRESS = "上海市黄浦区人民大道200号";
    /**
     * Started once for the class. Requests from earlier tests remain recorded, so each check
     * counts the entries before acting.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start(80);
    }

    /** The screen the previous one started, created and shown. */
    private static <T extends Activity> T next(Activity prev, Class<T> type) throws InterruptedException {
        return next(prev, type, false);
    }

    /**
     * With laidOut, the screen is laid out once it is created, as Android does before the answer
     * to its first request comes in (Robolectric lays out on a later frame).
     */
    private static <T extends Activity> T next(Activity prev, Class<T> type, boolean laidOut) throws InterruptedException {
        // getNextStartedActivity removes the intent, so each started screen can be built only
        // once. The assertion fails if the previous screen started a different activity.
        pace();
        Intent intent = shadowOf(prev).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Only onCreate runs at first, so the optional fixed 480×800 measure and layout happen
        // between onCreate and the rest of the lifecycle.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).create();
        if (laidOut) {
            View decor = screen.get().getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
        }
        // The remaining lifecycle is driven by hand, in Android's order: start, postCreate, resume
        // and visible.
        return screen.start().postCreate(null).resume().visible().get();
    }

    /** Logs in and opens a side's console: Home → ET服务 → the side's row. */
    static ConsoleActivity console(String phone, int side) throws Exception {
        pace();
        // Toasts are cleared so that checks after this login see only toasts raised from here on.
        ShadowToast.reset();
        // logIn must return the intent for MainActivity, which the next line asserts.
        Intent home = logIn(phone, RATER.equals(phone) ? "abc123" : "123456");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The ET entry lives in the fragment of whichever tab is current, found by that tab's tag.
        main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag())
                .getView().findViewById(R.id.et).performClick();
        Activity classify = next(main, ETClassifyActivity.class);
        classify.findViewById(side).performClick();
        return next(classify, ConsoleActivity.class);
    }

    /** The toast a button shows. */
    private static String toast(View button) throws Exception {
        // Cleared first so the wait sees only toasts raised by this click. If the click raised
        // several toasts, the latest one is returned.
        ShadowToast.reset();
        button.performClick();
        Wait.until(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Object view) {
        // Casts whatever was found; a view that is not a TextView throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    /**
     * Sets the text directly, with no key events. TextWatchers on the field still run, as
     * EditText.setText notifies them.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static View row(Activity screen, int list, int position) {
        ListView view = screen.findViewById(list);
        // The adapter's positions include header views, so the position is offset by their number.
        // A view is requested with no convertView, and clicks on it reach the listeners the
        // adapter set.
        return view.getAdapter().getView(position + view.getHeaderViewsCount(), null, view);
    }

    /** The texts of a view in each row of a list. */
    static List<String> column(Activity screen, int list, int id) {
        ListView view = screen.findViewById(list);
        ListAdapter adapter = view.getAdapter();
        List<String> out = new ArrayList<>();
        // The adapter's count includes headers and footers, so both are subtracted, and a null
        // adapter gives an empty list. For example, ten garages with one header and one footer
        // give a count of 12, and ten rows are read.
        for (int i = 0; adapter != null && i < adapter.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount(); i++) {
            out.add(text(row(screen, list, i).findViewById(id)));
        }
        return out;
    }

    private static NewGarageNetworkActivity garageSearch(ConsoleActivity console) throws InterruptedException {
        // The netLayout_c tile starts the garage search; the screen is built from the intent it
        // started.
        console.findViewById(R.id.netLayout_c).performClick();
        return next(console, NewGarageNetworkActivity.class);
    }

    /** Searches with the form as it is; the garages' names once there are count of them. */
    static List<String> search(NewGarageNetworkActivity screen, int count) throws Exception {
        pace();
        screen.findViewById(R.id.tv_network_search).performClick();
        // The wait passes only when exactly count names are shown. A stale list of another size
        // left from an earlier search is therefore not taken, and a result that never reaches
        // count keeps the wait from passing.
        Wait.until(() -> column(screen, R.id.xlv_network_list, R.id.tv_garage_name).size() == count);
        return column(screen, R.id.xlv_network_list, R.id.tv_garage_name);
    }

    private static GarageDetailActivity detail(NewGarageNetworkActivity search, int position) throws Exception {
        // The click goes to the rl_garage area inside the row, not to the row itself.
        row(search, R.id.xlv_network_list, position).findViewById(R.id.rl_garage).performClick();
        GarageDetailActivity detail = next(search, GarageDetailActivity.class);
        // fl_show turning GONE is taken as the sign that the garage's details have loaded.
        Wait.until(() -> detail.findViewById(R.id.fl_show).getVisibility() == View.GONE);
        return detail;
    }

    /** Sends the filled-in task form; the submitTask request the server got. */
    private static Map<String, Object> submit(TaskRequestActivity form) throws Exception {
        // Counted before submitting, so get(sent) returns the request this call caused.
        int sent = server.received("api/app/submitTask").size();
        // Only the owner's name is filled here; the caller sets or inherits the other fields.
        type(form, R.id.et_task_car_owner, "张三");
        form.findViewById(R.id.btn_task_submit).performClick();
        // The form finishes after the submit; the toast is read only then.
        Wait.until(form::isFinishing);
        assertEquals("送修申请已提交", ShadowToast.getTextOfLatestToast());
        return server.received("api/app/submitTask").get(sent);
    }

    /** 送修 at the first garage at ADDRESS: the vehicle page. */
    private static VehicleInfoActivity sendCar(ConsoleActivity console) throws Exception {
        // The chain runs: console → garage search at ADDRESS (ten results) → first garage's
        // details → its send-car button → the vehicle page.
        NewGarageNetworkActivity search = garageSearch(console);
        type(search, R.id.et_network_address, ADDRESS);
        search(search, 10);
        GarageDetailActivity detail = detail(search, 0);
        detail.findViewById(R.id.btn_garage_car_send).performClick();
        return next(detail, VehicleInfoActivity.class);
    }

    /** The owner files a task for a plate at the first garage at ADDRESS, without a report number. */
    private static void fileTask(ConsoleActivity console, String plate) throws Exception {
        VehicleInfoActivity vehicle = sendCar(console);
        // This button leads to the task form without a report number, so the plate and contact
        // phone are typed by hand.
        vehicle.findViewById(R.id.btn_Vehicle_Report_Without).performClick();
        TaskRequestActivity form = next(vehicle, TaskRequestActivity.class);
        type(form, R.id.et_task_license_no, plate);
        type(form, R.id.et_task_contact_phone, OWNER);
        submit(form);
    }

    /** 任务管理 from a console: the tasks in the spinner's state at position; with lastTwo, the one whose plate ends so. */
    static TaskManagerActivity tasks(ConsoleActivity console, int tile, int state, String lastTwo) throws Exception {
        console.findViewById(tile).performClick();
        TaskManagerActivity list = next(console, TaskManagerActivity.class);
        Wait.until(() -> ((ListView) list.findViewById(R.id.lv_taskmanager_show)).getAdapter() != null);
        // The state's label is read from the screen's data source by the same index as the
        // spinner. This lets the wait check every row's status text against it.
        String label = list.getDataSource().get(state);
        pace();
        ((Spinner) list.findViewById(R.id.sp_show)).setSelection(state);
        // With lastTwo, the count field and search button narrow the list to the task whose plate
        // ends so.
        if (lastTwo != null) {
            type(list, R.id.et_task_count, lastTwo);
            pace();
            list.findViewById(R.id.iv_task_manager_search).performClick();
        }
        // The wait needs a non-empty list in which every row shows the chosen state's label and,
        // for a plate search, exactly one row. Rows left from the previous state do not pass. For
        // example, state 0 with "57" passes once a single row labelled state 0 is shown.
        Wait.until(() -> {
            List<String> states = column(list, R.id.lv_taskmanager_show, R.id.tv_tasksend_status);
            return !states.isEmpty() && states.stream().allMatch(label::equals) && (lastTwo == null || states.size() == 1);
        });
        return list;
    }

    private static <T extends Activity> T open(TaskManagerActivity list, String taskId, Class<T> type) throws InterruptedException {
        // The task must already be among the list's rows; its index there is the position clicked.
        int position = column(list, R.id.lv_taskmanager_show, R.id.tv_tasksend_no).indexOf(taskId);
        row(list, R.id.lv_taskmanager_show, position).findViewById(R.id.taskManagerItem).performClick();
        // Only EvaluateDetailActivity is built with the early fixed layout.
        return next(list, type, type == EvaluateDetailActivity.class);
    }

    /** A garage's button that changes the task's state; the screen closes once the server has taken it. */
    private static void changeStatus(Activity screen, int button) throws Exception {
        // Counted before the click. The server receiving the change and the screen finishing are
        // awaited separately.
        int sent = server.received("api/app/changeRepairStatus").size();
        screen.findViewById(button).performClick();
        Wait.until(() -> server.received("api/app/changeRepairStatus").size() > sent);
        Wait.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachSideOpensItsConsoleAndOnlyAPartnerGarageGetsThePolicyService() throws Exception {
        ConsoleActivity garage = console(GARAGE, R.id.etStyleA);
        // For the partner garage, the parts tile starts the policy-service screen.
        garage.findViewById(R.id.partsLayout).performClick();
        Wait.until(() -> shadowOf(garage).peekNextStartedActivity() != null);
        assertEquals(BaoDanServiceManagerActivity.class.getName(), shadowOf(garage).getNextStartedActivity().getComponent().getClassName());

        ConsoleActivity other = console("13800000004", R.id.etStyleA);
        // Another garage's parts tile only shows a toast. Its console still has the task tile, and
        // the owner's B and C consoles each have their own network tile.
        assertEquals("非ET合作厂，功能暂不开放", toast(other.findViewById(R.id.partsLayout)));
        assertNotNull(other.findViewById(R.id.taskLayout));
        assertNotNull(console(OWNER, R.id.etStyleB).findViewById(R.id.netLayout_b));
        assertNotNull(console(OWNER, R.id.etStyleC).findViewById(R.id.netLayout_c));
    }

    @Test
    public void searchesGaragesByAddressBrandAndCategoryAndShowsOnesDetails() throws Exception {
        NewGarageNetworkActivity search = garageSearch(console(OWNER, R.id.etStyleC));
        // With an empty address, the search is refused with a toast.
        assertEquals("详细地址不能为空!", toast(search.findViewById(R.id.tv_network_search)));

        type(search, R.id.et_network_address, ADDRESS);
        type(search, R.id.et_network_carBrand, "大");
        // The brand button opens a popup list for the typed "大"; clicking its item 0 fills the
        // field with 大众.
        search.findViewById(R.id.ib_network_search).performClick();
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((AdapterView<?>) brands.getContentView()).performItemClick(null, 0, 0);
        assertEquals("大众", text(search.findViewById(R.id.et_network_carBrand)));
        assertEquals(10, search(search, 10).size());
        ListView list = search.findViewById(R.id.xlv_network_list);
        pace();
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        Wait.until(() -> column(search, R.id.xlv_network_list, R.id.tv_garage_name).size() == 11);
        assertEquals("浦东小王汽修", column(search, R.id.xlv_network_list, R.id.tv_garage_name).get(10));

        ((CheckBox) search.findViewById(R.id.cb_network_categoryCode_one)).setChecked(true);
        assertEquals(Arrays.asList("上海浦江大众4S店", "上海徐汇大众4S店"), search(search, 2));

        GarageDetailActivity detail = detail(search, 0);
        assertEquals("4.0分", text(detail.findViewById(R.id.tv_garage_score)));
        assertTrue(text(detail.findViewById(R.id.tv_garage_content)).contains("ET服务：\n事故车维修、钣金喷漆、保养"));
        // The first garage's details show a 4.0 score, three indicator dots and three reviews.
        // Item 1 of the first review's photo grid opens the large picture at 2/2.
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.dot_garage_layout)).getChildCount());
        assertEquals(Arrays.asList("张三", "王先生", "陈女士"), column(detail, R.id.lv_garage_evaluation, R.id.tv_garage_ev_number));
        GridView photos = row(detail, R.id.lv_garage_evaluation, 0).findViewById(R.id.gv_garage_ev_images);
        photos.performItemClick(null, 1, 1);
        assertEquals("2/2", text(next(detail, BigPicActivity.class).findViewById(R.id.tv_big_pic_notice)));
        detail.findViewById(R.id.rl_garage_more).performClick();
        GarageEvaluateDetailActivity all = next(detail, GarageEvaluateDetailActivity.class);
        // The full review screen's title carries the count in full-width parentheses; the wait
        // ends once it reads 评论（3）.
        Wait.until(() -> text(all.findViewById(R.id.titleTxt)).equals("评论（3）"));
        assertEquals(3, column(all, R.id.lv_garage_evaluation_detail, R.id.tv_garage_ev_number).size());
    }

    @Test
    public void filesATaskFromAGarageByReportNumber() throws Exception {
        ConsoleActivity console = console(OWNER, R.id.etStyleC);
        VehicleInfoActivity vehicle = sendCar(console);
        // Searching with no report number gives the incomplete-information toast.
        assertEquals("请填写完整信息", toast(vehicle.findViewById(R.id.btn_vehicle_search)));
        type(vehicle, R.id.et_vehicle_report_number, "RDAA202431010000000101");
        pace();
        vehicle.findViewById(R.id.btn_vehicle_search).performClick();
        // The report number's case lists two vehicles. Row 0 prefills the form's plate with
        // 沪A12345.
        Wait.until(() -> column(vehicle, R.id.lv_vehicle_show, R.id.tv_case_vehicle_number).size() == 2);
        row(vehicle, R.id.lv_vehicle_show, 0).findViewById(R.id.caseInfoItem).performClick();
        TaskRequestActivity form = next(vehicle, TaskRequestActivity.class);
        assertEquals("沪A12345", text(form.findViewById(R.id.et_task_license_no)));
        Map<String, Object> sent = submit(form);
        // A task filed by report number carries its registNo and no lossId. Both the account and
        // the mobile are the owner's phone.
        assertEquals(Arrays.asList("G001", OWNER, OWNER, "RDAA202431010000000101", null),
                Arrays.asList(sent.get("garageId"), sent.get("userAccount"), sent.get("userMobile"), sent.get("registNo"), sent.get("lossId")));

    }

    @Test
    public void theOwnerSeesHisTasksByStateAndRatesAFinishedOne() throws Exception {
        ConsoleActivity console = console(OWNER, R.id.etStyleC);
        // The test takes row 0 of state 0 as the task just filed, and its detail must show the
        // same plate and garage.
        fileTask(console, "沪F3K21");
        TaskManagerActivity list = tasks(console, R.id.taskLayout_c, 0, null);
        String newest = column(list, R.id.lv_taskmanager_show, R.id.tv_tasksend_no).get(0);
        BCTaskDetailActivity task = open(list, newest, BCTaskDetailActivity.class);
        Wait.until(() -> text(task.findViewById(R.id.tv_license_no)).equals("沪F3K21"));
        assertEquals("上海浦江大众4S店", text(task.findViewById(R.id.tv_garage_name)));
        list = tasks(console, R.id.taskLayout_c, 4, null);
        assertTrue(column(list, R.id.lv_taskmanager_show, R.id.tv_tasksend_no).contains("T202405010001"));

        // The rater opens the finished task T202405060001 from state 2. Its btn_cancel_task
        // finishes the detail and starts the evaluation screen.
        console = console(RATER, R.id.etStyleC);
        BCTaskDetailActivity finished = open(tasks(console, R.id.taskLayout_c, 2, null), "T202405060001", BCTaskDetailActivity.class);
        Wait.until(() -> text(finished.findViewById(R.id.tv_license_no)).equals("沪D13579"));
        finished.findViewById(R.id.btn_cancel_task).performClick();
        Wait.until(finished::isFinishing);
        PublishEvaluationActivity rate = next(finished, PublishEvaluationActivity.class);
        // There are four rating rows. Rating only three makes submit show the rate-every-item
        // toast, so the fourth row is rated before continuing.
        Wait.until(() -> ((ListView) rate.findViewById(R.id.lv_publish_items)).getAdapter().getCount() == 4);
        for (int i = 0; i < 3; i++) {
            ((RatingBar) row(rate, R.id.lv_publish_items, i).findViewById(R.id.rb_ev_score)).setRating(5);
        }
        assertEquals("请为每一项评分", toast(rate.findViewById(R.id.btn_publish_submit)));
        ((RatingBar) row(rate, R.id.lv_publish_items, 3).findViewById(R.id.rb_ev_score)).setRating(5);
        type(rate, R.id.et_publish_cost, "680");
        type(rate, R.id.et_publish_memo, "换了前保险杠，很满意");
        // Each pass taps add-photo and registers a 64×48 JPEG under its own content URI. It then
        // returns that URI as the result of the intent the tap started, so two photos are
        // attached.
        for (int i = 1; i <= 2; i++) {
            rate.findViewById(R.id.tv_publish_add_photo).performClick();
            BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(picture, "jpg", jpeg);
            Uri uri = Uri.parse("content://media/external/images/media/" + i);
            shadowOf(rate.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
            shadowOf(rate).receiveResult(shadowOf(rate).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        }
        pace();
        rate.findViewById(R.id.btn_publish_submit).performClick();
        Wait.until(rate::isFinishing);

        // After submitting, the task shows in state 4 with the memo, a total of 5.0分, the cost
        // with 元, four rating rows and two images.
        EvaluateDetailActivity rated = open(tasks(console, R.id.taskLayout_c, 4, null), "T202405060001", EvaluateDetailActivity.class);
        Wait.until(() -> text(rated.findViewById(R.id.tv_text_ev)).equals("换了前保险杠，很满意"));
        assertEquals("5.0分", text(rated.findViewById(R.id.tv_total_ev)));
        assertEquals("680元", text(rated.findViewById(R.id.tv_price_repair)));
        assertEquals(4, ((ListView) rated.findViewById(R.id.lv_ev_list)).getAdapter().getCount());
        assertEquals(2, ((GridView) rated.findViewById(R.id.gv_image_list)).getAdapter().getCount());

        // The review also reaches the garage's page. Searching 丰田 at ADDRESS lists four garages,
        // and the first one's top review shows the rater's name, memo, cost and two photos.
        NewGarageNetworkActivity search = garageSearch(console);
        type(search, R.id.et_network_address, ADDRESS);
        type(search, R.id.et_network_carBrand, "丰田");
        assertEquals("上海申达丰田4S店", search(search, 4).get(0));
        GarageDetailActivity garage = detail(search, 0);
        assertEquals("4.0分", text(garage.findViewById(R.id.tv_garage_score)));
        View review = row(garage, R.id.lv_garage_evaluation, 0);
        assertEquals("李四 换了前保险杠，很满意 680元", text(review.findViewById(R.id.tv_garage_ev_number)) + " "
                + text(review.findViewById(R.id.tv_garage_ev_content)) + " " + text(review.findViewById(R.id.tv_garage_ev_price)));
        assertEquals(2, ((GridView) review.findViewById(R.id.gv_garage_ev_images)).getAdapter().getCount());
    }

    @Test
    public void theGarageConfirmsAndCompletesTheOwnersNewTaskAndTheOwnerSeesEachStateButAStaleScreenCannotGiveItUp() throws Exception {
        // The plate ends in 57 so the garage can find the task with the last-two search.
        fileTask(console(OWNER, R.id.etStyleC), "沪E8Q57");
        TaskManagerActivity list = tasks(console(GARAGE, R.id.etStyleA), R.id.taskLayout, 0, "57");
        String taskId = column(list, R.id.lv_taskmanager_show, R.id.tv_tasksend_no).get(0);
        ANewTaskDetailActivity arrived = open(list, taskId, ANewTaskDetailActivity.class);
        // The same task is opened twice. arrived confirms it, while stale still shows the new
        // state it loaded and is used afterwards to try to abandon the task.
        ANewTaskDetailActivity stale = open(list, taskId, ANewTaskDetailActivity.class);
        Wait.until(() -> text(arrived.findViewById(R.id.tv_license_no)).equals("沪E8Q57"));
        changeStatus(arrived, R.id.btn_confirm_repair);
        pace();
        // Abandoning a task already in the confirmed state is refused with a toast naming that
        // state, and the stale screen stays open.
        assertEquals("任务当前为送修确认，不能改为已放弃", toast(stale.findViewById(R.id.btn_abandon_repair)));
        assertFalse(stale.isFinishing());

        // After confirmation, the owner's state 1 list holds the task.
        list = tasks(console(OWNER, R.id.etStyleC), R.id.taskLayout_c, 1, null);
        assertTrue(column(list, R.id.lv_taskmanager_show, R.id.tv_tasksend_no).contains(taskId));

        list = tasks(console(GARAGE, R.id.etStyleA), R.id.taskLayout, 1, "57");
        AConfirmTaskDetailActivity repairing = open(list, taskId, AConfirmTaskDetailActivity.class);
        // A non-empty tv_actual_time is taken as the repairing detail having loaded.
        Wait.until(() -> !text(repairing.findViewById(R.id.tv_actual_time)).isEmpty());
        changeStatus(repairing, R.id.btn_complete_repair);

        // After completion, the task appears in the owner's state 2 list, and the garage opens it
        // from its own state 2 list.
        list = tasks(console(OWNER, R.id.etStyleC), R.id.taskLayout_c, 2, null);
        assertTrue(column(list, R.id.lv_taskmanager_show, R.id.tv_tasksend_no).contains(taskId));
        ACompleteTaskDetailActivity done = open(tasks(console(GARAGE, R.id.etStyleA), R.id.taskLayout, 2, "57"), taskId, ACompleteTaskDetailActivity.class);
        Wait.until(() -> text(done.findViewById(R.id.tv_license_no)).equals("沪E8Q57"));
        // 维修完成时间, the time the garage completed it.
        assertTrue(text(done.findViewById(R.id.tv_complete_time)), text(done.findViewById(R.id.tv_complete_time)).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }
}
