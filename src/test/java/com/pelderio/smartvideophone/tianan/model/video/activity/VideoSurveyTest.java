package com.pelderio.smartvideophone.tianan.model.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Login.PHONE;
import static testsupport.Screens.hub;
import static testsupport.Screens.next;
import static testsupport.Screens.row;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.CaseDetailsActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.CaseListActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.SelfhelpClaimsActivity;
import com.pelderio.smartvideophone.tianan.model.video.service.UserPhoneService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.device.ShadowDeviceCamera;
import stubs.server.CallCentre;
import stubs.server.ReplacementServer;
import testsupport.Device;
import testsupport.Wait;

/**
 * My cases → a 待查勘 case → 视频查勘: the queue page waits in the call centre's queue, the phone
 * is rung and answered, an agent joins and the call screen opens; the agent's commands, hang-up
 * and cancel; another caller's call. The run acts for Android (the service and the screens it
 * starts, the surfaces, the camera's scene) and for the call centre's agent and callers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoSurveyTest {
    /**
     * The agent's id. It appears in each reply as AGTID=8001.
     */
    private static final String AGENT = "8001";
    /** The call centre calls the user back from the access code the server's code list names. */
    private static final String ACCESS_CODE = "6595";

    private ReplacementServer server;
    private CallCentre centre;
    private CaseListActivity list;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ServiceController<UserPhoneService> service;

    @Before
    public void freshServer() {
        // Stops any server left running and starts one with the seed's cases. Queues,
        // registrations and case states change in every test.
        ReplacementServer.start(80).stop();
        server = ReplacementServer.start(80);
        centre = server.callCentre();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The device's features, which the call screen asks for the camera's flash.
        FeatureInfo flash = new FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(flash);
    }

    /** The next test class starts a server with the seed's cases again. */
    @AfterClass
    public static void stopServer() {
        ReplacementServer.start(80).stop();
    }

    /** Android ends the screens and the service; the phone is unregistered for the next test. */
    @After
    public void endAll() throws Exception {
        // Closes screens in reverse order of opening, topmost first.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).close();
        screens.clear();
        // Cleared, so endAll called again in the same test does not destroy the service twice.
        if (service != null) service.destroy();
        service = null;
        // The next test's login must find the phone unregistered.
        Wait.clocked(() -> !centre.registered(PHONE));
    }

    /** 我的案件 → the case in the row → 视频查勘: the queue page, and the service it starts. */
    private ExploreVideoActivity queue(int position) throws Exception {
        CaseDetailsActivity details = details(position);
        // showedToast should see only the toasts after this point.
        ShadowToast.reset();
        tap(details.findViewById(R.id.video));
        ExploreVideoActivity page = build(ExploreVideoActivity.class);
        // The UserPhoneService intent the queue page started (the login started others before it).
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        // Skips the services the login started before the queue page's.
        while (!UserPhoneService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // startCommand passes flags 0 and start id 1, as Android's first start of a service would.
        service = Robolectric.buildService(UserPhoneService.class, started).create().startCommand(0, 1);
        return page;
    }

    private CaseDetailsActivity details(int position) throws Exception {
        SelfhelpClaimsActivity hub = hub();
        tap(hub.findViewById(R.id.myCases));
        list = next(hub, CaseListActivity.class);
        RecyclerView rows = list.findViewById(R.id.listview);
        Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position);
        // Read before the click: a 待查勘 case asks for confirmation in a dialog first.
        boolean waiting = "待查勘".equals(text(row(rows, position), R.id.state));
        row(rows, position).performClick();
        if (waiting) ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        return next(list, CaseDetailsActivity.class);
    }

    /** The screen the app (a screen or the service) started, once it has, built as Android does. */
    private <T extends Activity> T build(Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start may come later, from the service rather than the screen that was tapped.
        Wait.clocked(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails at once if the app started a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        Device.showSurfaces(screen.get());
        // Android draws the screen it shows (the call screen's marquee sets itself up then).
        View root = screen.get().getWindow().getDecorView();
        // Bitmap.createBitmap rejects zero sizes, so a screen not yet measured draws into at least
        // 1x1.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        return screen.get();
    }

    /** The case in the row queues, an agent is ready and the call screen opens. */
    private CallingActivity connect(int position) throws Exception {
        queue(position);
        return build(CallingActivity.class);
    }

    /** The agent's command and the phone's reply. */
    private String command(String command) throws Exception {
        // Counted first, so get(before) is the reply to this command.
        int before = centre.replies(AGENT).size();
        centre.command(AGENT, command);
        Wait.clocked(() -> centre.replies(AGENT).size() > before);
        return centre.replies(AGENT).get(before);
    }

    @Test
    public void theCaseQueuesIsRungAndConnects() throws Exception {
        centre.agent(AGENT, "away");
        ExploreVideoActivity page = queue(0);
        // Two waiting cases at 150 s each make 300 s, shown as 5 minutes.
        Wait.clocked(() -> page.findViewById(R.id.line_up).getVisibility() == View.VISIBLE);
        // Two cases of other phones wait ahead, 150 s each.
        assertEquals("2 5", text(page.getWindow().getDecorView(), R.id.person_number) + " "
                + text(page.getWindow().getDecorView(), R.id.minute));

        // A ready agent makes the call centre ring the phone, and the call screen opens.
        centre.agent(AGENT, "ready");
        CallingActivity call = build(CallingActivity.class);
        assertEquals("talking", centre.state(ACCESS_CODE));
        assertTrue(ShadowToast.showedToast("排队成功接入座席"));
        // The first log entry is the one written on entering the call screen.
        Wait.clocked(() -> server.videoLogs("RA202405000101").size() > 1);
        assertTrue(String.valueOf(server.videoLogs("RA202405000101").get(0).get("content")).contains("event:进入视频初始化界面;"));
        assertFalse(call.isFinishing());
    }

    @Test
    public void theAgentTakesASnapshotAndShowsText() throws Exception {
        BufferedImage scene = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scene.createGraphics();
        g.setColor(new Color(200, 30, 30));
        g.fillRect(0, 0, 640, 480);
        ShadowDeviceCamera.setScene(scene);
        CallingActivity call = connect(0);

        // The command's comma-separated parts come back in the reply joined with slashes as the
        // snapshot's path.
        assertEquals("VCID=1;AGTID=8001;INFOMSG=screenshot:success,1/20240502/damage.jpg", command("screenshot:1,20240502,damage.jpg"));
        BufferedImage photo = ImageIO.read(new ByteArrayInputStream(centre.snapshot("1/20240502/damage.jpg")));
        Color middle = new Color(photo.getRGB(photo.getWidth() / 2, photo.getHeight() / 2));
        // The snapshot's middle is the camera scene's red, so the sent picture is the camera's
        // frame.
        assertTrue(middle.toString(), middle.getRed() > 150 && middle.getGreen() < 80 && middle.getBlue() < 80);

        assertEquals("VCID=1;AGTID=8001;INFOMSG=textdisplay:success", command("textdisplay:请拍摄车架号"));
        assertEquals("请拍摄车架号", text(call.getWindow().getDecorView(), R.id.id_calling_message_text));
    }

    @Test
    public void theAgentHangsUpAndTheCaseIsSurveyed() throws Exception {
        CallingActivity call = connect(0);
        centre.hangUp(AGENT);
        Wait.clocked(call::isFinishing);
        assertEquals("ended", centre.state(ACCESS_CODE));

        // The case list's repair dialog; closing it reloads the list from the server.
        int asked = server.received("getRegistInfo.action").size();
        // Cancelling the repair dialog makes the list ask the server for the cases again.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Wait.until(() -> server.received("getRegistInfo.action").size() > asked);
        assertEquals("查勘中", text(row(list.findViewById(R.id.listview), 0), R.id.state));
    }

    @Test
    public void theUserHangsUp() throws Exception {
        CallingActivity call = connect(0);
        call.findViewById(R.id.id_calling_hangup_img).performClick();
        Wait.clocked(() -> "ended".equals(centre.state(ACCESS_CODE)));
        assertTrue(call.isFinishing());
    }

    @Test
    public void theUserCancelsWhileQueuedOnceTheCallHasBegun() throws Exception {
        centre.agent(AGENT, "away");
        ExploreVideoActivity page = queue(0);
        Wait.clocked(() -> page.findViewById(R.id.line_up).getVisibility() == View.VISIBLE);
        tap(page.findViewById(R.id.cancle));
        // Cancelling right after queueing is refused with a toast and the page stays open.
        Wait.clocked(() -> ShadowToast.showedToast("正在连线，请稍后重试"));
        assertFalse(page.isFinishing());

        // The wait lets the call get past the stage in which cancelling is refused.
        Thread.sleep(2000);
        tap(page.findViewById(R.id.cancle));
        Wait.clocked(page::isFinishing);
        assertTrue(ShadowToast.showedToast("取消成功"));
        assertEquals("cancelled", centre.state(ACCESS_CODE));
    }

    @Test
    public void aRefusedCallLeavesTheQueueAndAnotherCallerRingsAndIsRejectedOrAnswered() throws Exception {
        // With no agent online the queue is refused with 无座席在线.
        centre.agent(AGENT, "offline");
        queue(0);
        Wait.clocked(() -> ShadowToast.showedToast("无座席在线"));

        // Another caller rings this phone while its own call has left the queue.
        centre.ring("13900000009", PHONE);
        RingCallActivity ring = build(RingCallActivity.class);
        assertEquals("13900000009", text(ring.getWindow().getDecorView(), R.id.ring_call_phone));
        ring.findViewById(R.id.arecalls_callback_hangup).performClick();
        Wait.clocked(() -> "rejected".equals(centre.state("13900000009")));
        assertTrue(ring.isFinishing());

        centre.ring("13900000010", PHONE);
        ring = build(RingCallActivity.class);
        ring.findViewById(R.id.arecalls_callback_answer).performClick();
        build(CallingActivity.class);
        assertEquals("talking", centre.state("13900000010"));

        // The refused call left the queue: the next case's call has the same two cases ahead.
        centre.hangUp("13900000010");
        // Closes the screens and the service and waits for the phone to unregister before the next
        // case queues.
        endAll();
        centre.agent(AGENT, "away");
        ExploreVideoActivity page = queue(1);
        Wait.clocked(() -> page.findViewById(R.id.line_up).getVisibility() == View.VISIBLE);
        // Still two ahead: the refused call was not counted in the queue.
        assertEquals("2", text(page.getWindow().getDecorView(), R.id.person_number));
    }

    @Test
    public void aCaseWithNoLossItemWaitingIsRefused() throws Exception {
        // The case in row 2 has no loss item waiting. It gets a toast and no screen is started.
        CaseDetailsActivity details = details(2);
        tap(details.findViewById(R.id.video));
        assertEquals("案件正在查勘中,请稍候", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
