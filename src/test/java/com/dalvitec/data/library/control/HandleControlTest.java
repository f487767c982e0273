package com.dalvitec.data.library.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.main.request.GetNetworkTimeRequest;
import com.pelderio.smartvideophone.tianan.model.main.request.GetNetworkTimeResponse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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

    @Before
    public void newProcess() throws Exception {
        Wait.newDataControl();
    }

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
        HandleControl.getInstance().sendRequest(url, request, GetNetworkTimeResponse.class, null,
                listener, LoadingStyle.NOTHING, null);
        Wait.until(() -> listener.success != null || listener.failed);
        return listener;
    }

    @Test
    public void reachesTheServerAndComesBackParsed() throws Exception {
        Listener listener = send(SurveyUrl.RegistInfonew + "getRemoteDate.action", "yyyy-MM-dd");

        assertNotNull(listener.success);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                ((GetNetworkTimeResponse) listener.success).getNowDate());
        // The request went out with the fields HandleControl stamps on it.
        List<Map<String, Object>> received = server.received("getRemoteDate.action");
        assertEquals("yyyy-MM-dd", received.get(received.size() - 1).get("dateFormatType"));
        assertNotNull(received.get(received.size() - 1).get("transNo"));
    }

    @Test
    public void aBusinessFailureReachesOnFailWithTheServersMessage() throws Exception {
        Listener listener = send(SurveyUrl.RegistInfonew + "getRemoteDate.action", "no such pattern qq");

        assertTrue(listener.failed);
        assertNull(listener.success);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownPathFailsWithTheParseMessage() throws Exception {
        Listener listener = send(SurveyUrl.RegistInfonew + "noSuchPath.action", "yyyy");

        assertTrue(listener.failed);
        assertEquals("数据解析异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerThatIsNotRunningFailsWithTheNetworkMessage() throws Exception {
        Listener listener = send("http://adapter.example:1/appservice/mobile/getRemoteDate.action", "yyyy");

        assertTrue(listener.failed);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
