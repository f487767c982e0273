// Stand-in for the native video-phone engine (libsipphone, libwebrtc_aecm, libwebrtc_ns, libzxlog),
// which these machines lack. It does no SIP networking and carries no media: each native call
// answers 0 (done), and the events the engine would raise are sent back through
// SipPhoneJNI.onMessage from one engine thread, as the native thread would.
package stubs.engine;

import com.talletia.sipphone.android.jni.SipPhoneJNI;
import com.talletia.sipphone.message.MessageType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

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
    private static volatile int connectedPerAccept = 2;
    private static final List<String> sentInfo = new ArrayList<>();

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
    public static void report(MessageType type, String args) {
        engine.schedule(() -> SipPhoneJNI.onMessage(type.getType(), args), EVENT_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** The far end calls this phone: INCOMING_CALL with the caller's number. */
    public static void ring(String caller) {
        report(MessageType.NOTIFY_INCOMING_CALL, caller);
    }

    /**
     * How many CONNECTED events one Accept raises. 2 by default: after beginCall the service
     * answers the call-back first (UwcClient drops that CONNECTED) and the agent joins later.
     * A plain incoming call (RingCallActivity) wants 1.
     */
    public static void setConnectedPerAccept(int count) {
        connectedPerAccept = count;
    }

    /** The INFO messages the app has sent, oldest first. */
    public static List<String> getSentInfo() {
        synchronized (sentInfo) {
            return new ArrayList<>(sentInfo);
        }
    }

    @Resetter
    public static void reset() {
        engine.shutdownNow();
        engine = newEngine();
        connectedPerAccept = 2;
        synchronized (sentInfo) {
            sentInfo.clear();
        }
    }

    @Implementation
    protected static int SIPPhoneSetLog(String strPath) {
        return 0;
    }

    /** Takes any init string and "logs in" to the SIP server at once. */
    @Implementation
    protected static int SIPPhoneInitialize(String initParam) {
        report(MessageType.NOTIFY_LOGIN_SUCC, "");
        return 0;
    }

    @Implementation
    protected static int SIPPhoneUnInit() {
        return 0;
    }

    @Implementation
    protected static int SIPPhoneAccept() {
        for (int i = 0; i < connectedPerAccept; i++) {
            report(MessageType.NOTIFY_CONNECTED, MEDIA_VIDEO);
        }
        return 0;
    }

    @Implementation
    protected static int SIPPhoneHungupAndBye() {
        report(MessageType.NOTIFY_STOP_MEDIA, "");
        return 0;
    }

    @Implementation
    protected static int SIPPhoneRejectCall() {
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
        synchronized (sentInfo) {
            sentInfo.add(content);
        }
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
