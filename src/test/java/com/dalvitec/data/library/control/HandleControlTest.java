/*
 * Sends GetNetworkTimeRequest through HandleControl to a ReplacementServer on port 80, as the
 * app's screens do, then checks which callback fires and which toast appears. The server starts
 * once for the class. The app's own start-up time request runs first, so tests that reuse its URL
 * wait for it with awaitStart. Each send blocks in Wait.until until the Listener has recorded a
 * success or a failure.
 */
package com.dalvitec.data.library.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.main.request.GetNetworkTimeRequest;
import com.pelderio.smartvideophone.tianan.model.main.request.GetNetworkTimeResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubs.server.ReplacementServer;
import testsupport.Wait;

/**
 * A request sent as the screens send it, through HandleControl, to the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class HandleControlTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start(80);
    }

    /**
     * Records the outcome: success holds the response and failed turns true; send polls both
     * fields.
     */
    static class Listener implements IDataBackListener {
        BaseResponse success;
        boolean failed;

        @Override
        public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
            success = baseResponse;
        }

        @Override
        public void onFail(BaseRequest baseRequest) {
            failed = true;
        }

    }

    private static Listener send(String url, String format) throws Exception {
        GetNetworkTimeRequest request = new GetNetworkTimeRequest();
        request.setDateFormatType(format);
        Listener listener = new Listener();
        // With LoadingStyle.NOTHING and no test data, the request goes to the server and no
        // loading view is shown.
        HandleControl.getInstance().sendRequest(url, request, GetNetworkTimeResponse.class, null,
                listener, LoadingStyle.NOTHING, null);
        Wait.until(() -> listener.success != null || listener.failed);
        return listener;
    }

    /** The app's start asks for the server's time; the same URL again within 200 ms is dropped. */
    private static void awaitStart() throws Exception {
        // getNetTime stays Long.MIN_VALUE until the start's time answer is in. The 250 ms sleep
        // then outlasts the 200 ms window, so the test's own request to the same URL goes out.
        Wait.until(() -> MyApplication.getInstance().getNetTime() != Long.MIN_VALUE);
        Thread.sleep(250);
    }

    @Test
    public void theStartFetchesTheServersTimeThroughHandleControl() throws Exception {
        awaitStart();

        long netTime = MyApplication.getInstance().getNetTime();
        // The server's time must lie within 60 s of the device clock.
        assertTrue(Math.abs(netTime - System.currentTimeMillis()) < 60000);
        // The request went out with the fields HandleControl stamps on it.
        List<Map<String, Object>> received = server.received("getRemoteDate.action");
        // The last request received on that path must carry the date format and a transNo.
        assertEquals("yyyy-MM-dd HH:mm:ss", received.get(received.size() - 1).get("dateFormatType"));
        assertNotNull(received.get(received.size() - 1).get("transNo"));
    }

    @Test
    public void aBusinessFailureReachesOnFailWithTheServersMessage() throws Exception {
        awaitStart();
        // The server rejects this pattern, so only onFail runs and the server's message becomes
        // the toast.
        Listener listener = send(SurveyUrl.RegistInfonew + "getRemoteDate.action", "no such pattern qq");

        assertTrue(listener.failed);
        assertNull(listener.success);
        assertEquals("日期格式无效: no such pattern qq", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownPathFailsWithTheParseMessage() throws Exception {
        // A path the server does not serve fails with the parse message, not the network one.
        Listener listener = send(SurveyUrl.RegistInfonew + "noSuchPath.action", "yyyy");

        assertTrue(listener.failed);
        assertEquals("数据解析异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerThatIsNotRunningFailsWithTheNetworkMessage() throws Exception {
        // Nothing listens on port 1, so the connection itself fails.
        Listener listener = send("http://adapter.example:1/appservice/mobile/getRemoteDate.action", "yyyy");

        assertTrue(listener.failed);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
