// Stand-in for the native video-phone engine (libsipphone, libwebrtc_aecm, libwebrtc_ns, libzxlog),
// which these machines lack. It carries no media, and speaks to the SIP server named in its init
// string (sipserver, host:port) over HTTP (/sip/..., as the call centre stand-in CallCentre answers)
// instead of SIP: it logs in the init string's sipaccount (LOGIN_SUCC only for an account the
// server knows, else LOGIN_FAIL), then listens for the server's INVITE, JOIN, INFO and BYE and
// raises them through SipPhoneJNI.onMessage as INCOMING_CALL (the caller), CONNECTED (the far
// end joined), INFO_MSG and PEER_HANGUP, from one engine thread, as the native thread would. It
// tells the server of the app's answer (then reports CONNECTED itself), reject, BYE (then
// STOP_MEDIA) and INFO. Every other native call answers 0 (done).
package stubs.engine;

import com.talletia.sipphone.android.jni.SipPhoneJNI;
import com.talletia.sipphone.message.MessageType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = SipPhoneJNI.class, isInAndroidSdk = false)
public class ShadowSipPhoneJNI {
    /** Media type reported with CONNECTED: "2" is a video call. */
    public static final String MEDIA_VIDEO = "2";

    /** Time the engine "takes" before an event, so the Java call has returned first. */
    private static final long EVENT_DELAY_MS = 50;

    private static volatile ScheduledExecutorService engine = newEngine();
    /** The login this engine holds (a new one ends the last one's listening), its server and account. */
    private static final AtomicInteger login = new AtomicInteger();
    private static volatile String server;
    private static volatile String account;

    private static ScheduledExecutorService newEngine() {
        return Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "sipphone-engine");
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Sends an event to the Java side from the engine thread, after the short delay; events go out
     * in the order they are reported.
     */
    private static void report(MessageType type, String args) {
        engine.schedule(() -> SipPhoneJNI.onMessage(type.getType(), args), EVENT_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** A request to the SIP server for the account: the status, and the body in out[0]. */
    private static int sip(String op, String body, String[] out) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + server + "/sip/" + op + "?account="
                    + URLEncoder.encode(account, StandardCharsets.UTF_8)).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream o = c.getOutputStream()) {
                    o.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            if (status == 200 && out != null) {
                try (InputStream in = c.getInputStream()) {
                    out[0] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            c.disconnect();
            return status;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Tells the server of the app's act (accept, reject, bye, info) from the engine thread. */
    private static void tell(String op, String body) {
        engine.execute(() -> sip(op, body == null ? "" : body, null));
    }

    /** Hears the server's events for this login, one by one, until the next login or UnInit. */
    private static void listen(int session) {
        Thread t = new Thread(() -> {
            String[] out = new String[1];
            while (login.get() == session) {
                out[0] = null;
                if (sip("events", null, out) != 200) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                for (String event : out[0].split("\n")) {
                    if (login.get() != session || event.isEmpty()) continue;
                    int space = event.indexOf(' ');
                    String name = space < 0 ? event : event.substring(0, space), arg = space < 0 ? "" : event.substring(space + 1);
                    switch (name) {
                        case "INVITE":
                            report(MessageType.NOTIFY_INCOMING_CALL, arg);
                            break;
                        case "JOIN":
                            report(MessageType.NOTIFY_CONNECTED, MEDIA_VIDEO);
                            break;
                        case "INFO":
                            report(MessageType.NOTIFY_INFO_MSG, arg);
                            break;
                        case "BYE":
                            report(MessageType.NOTIFY_PEER_HANGUP, "");
                            break;
                        default:
                            break;
                    }
                }
            }
        }, "sipphone-listener");
        t.setDaemon(true);
        t.start();
    }

    /** The value of key in an init string "key=value;key=value", or "". */
    private static String param(String initParam, String key) {
        for (String pair : initParam.split(";")) {
            if (pair.startsWith(key + "=")) return pair.substring(key.length() + 1);
        }
        return "";
    }

    @Resetter
    public static void reset() {
        login.incrementAndGet();
        engine.shutdownNow();
        engine = newEngine();
    }

    @Implementation
    protected static int SIPPhoneSetLog(String strPath) {
        return 0;
    }

    /** Logs the init string's sipaccount in at its sipserver; the outcome comes as an event. */
    @Implementation
    protected static int SIPPhoneInitialize(String initParam) {
        int session = login.incrementAndGet();
        server = param(initParam, "sipserver");
        account = param(initParam, "sipaccount");
        engine.execute(() -> {
            if (sip("register", null, null) == 200) {
                report(MessageType.NOTIFY_LOGIN_SUCC, "");
                listen(session);
            } else {
                report(MessageType.NOTIFY_LOGIN_FAIL, "");
            }
        });
        return 0;
    }

    @Implementation
    protected static int SIPPhoneUnInit() {
        login.incrementAndGet();
        return 0;
    }

    /** Answers the ringing call: the media is up at once. */
    @Implementation
    protected static int SIPPhoneAccept() {
        tell("accept", null);
        report(MessageType.NOTIFY_CONNECTED, MEDIA_VIDEO);
        return 0;
    }

    @Implementation
    protected static int SIPPhoneHungupAndBye() {
        tell("bye", null);
        report(MessageType.NOTIFY_STOP_MEDIA, "");
        return 0;
    }

    @Implementation
    protected static int SIPPhoneRejectCall() {
        tell("reject", null);
        return 0;
    }

    @Implementation
    protected static int SIPPhoneResetCall() {
        return 0;
    }

    @Implementation
    protected static int SIPPhoneAcceptNegoType(int negoType) {
        return 0;
    }

    @Implementation
    protected static int SIPPhoneSendInfo(String content) {
        tell("info", content);
        return 0;
    }

    @Implementation
    protected static int SIPPhoneManulRegister(String cfg) {
        return 0;
    }

    @Implementation
    protected static int SIPPhoneSendDTMF(int key) {
        return 0;
    }

    @Implementation
    protected static int SIPPhoneSetRecordFileName(String fileName) {
        return 0;
    }

    @Implementation
    protected static int SIPPhoneSetFilePath(String szFilePath) {
        return 0;
    }

    @Implementation
    protected static int SIPPhoneSendVidEmptyPkt() {
        return 0;
    }
}
