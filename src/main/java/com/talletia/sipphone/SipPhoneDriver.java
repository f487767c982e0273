/*
 * Exposes the SIP phone as static methods that each make sure a single ISipPhone exists and then
 * delegate to it, returning its result unchanged. The instance is created lazily through
 * SipPhoneFactory on first use and then kept, so logging setup, initialization and call control
 * all act on the same object.
 */
package com.talletia.sipphone;

import com.talletia.sipphone.android.ISipPhone;
import com.talletia.sipphone.android.ISipPhoneFactory;
import com.talletia.sipphone.android.SipPhoneFactory;
import com.talletia.sipphone.android.SipPhoneState;
import com.talletia.sipphone.logging.Log;

import java.util.Map;

public class SipPhoneDriver {
    private static final String TAG = "SipPhoneDriver";

    private static ISipPhoneFactory factory;
    private static ISipPhone sipPhone;

    /**
     * Synchronized so that concurrent first calls cannot create two instances; the version string
     * is logged once, at creation.
     */
    static synchronized void ensureInstance() {
        if (null == sipPhone) {
            factory = new SipPhoneFactory();
            Log.i(TAG, "Create ISipPhone instance version:"
                    + VersionInfo.IMPL_VERSION);
            sipPhone = factory.getInstance();
        }
    }

    public static int setLogPath(String path) {
        ensureInstance();
        return sipPhone.setLogPath(path);
    }

    public static void closeLogPath() {
    }

    /**
     * 初始化SipPhone，调用此接口后，可登陆，发起呼叫，挂断以及注销。
     *
     * @param params 传入一系列参数
     * @return 调用状态，0表示成功，其他表示失败
     */
    public static int initSipPhone(Map<String, Object> params) {
        ensureInstance();
        return sipPhone.initSipPhone(params);
    }

    public static int unInitSipPhone() {
        ensureInstance();
        return sipPhone.unInitSipPhone();
    }

    /**
     * Answering an incoming call maps to acceptCall on the phone.
     */
    public static int answer() {
        ensureInstance();
        return sipPhone.acceptCall();
    }

    public static int hungupAndBye() {
        ensureInstance();
        return sipPhone.hungupAndBye();
    }

    public static int resetCall() {
        ensureInstance();
        return sipPhone.resetCall();
    }

    public static int rejectCall() {
        ensureInstance();
        return sipPhone.rejectCall();
    }

    public static int setNegoType(int type) {
        ensureInstance();
        return sipPhone.setNegoType(type);
    }

    public static int sendInfoMsg(String chMsg) {
        ensureInstance();
        return sipPhone.sendInfoMsg(chMsg);
    }

    public static int sendDTMF(int digit) {
        ensureInstance();
        return sipPhone.sendDTMF(digit);
    }

    /**
     * The expiry is passed through as a string, unparsed.
     */
    public static int manualRegister(String expires) {
        ensureInstance();
        return sipPhone.manualRegister(expires);
    }

    public static int setRecordFile(String recordFile) {
        ensureInstance();
        return sipPhone.setRecordFile(recordFile);
    }

    public static int setFilePath(String filePath) {
        ensureInstance();
        return sipPhone.setFilePath(filePath);
    }

    /**
     * Delegates to sendEmptyRtpPkt; the two names differ only in case.
     */
    public static int sendEmptyRTPPkt() {
        ensureInstance();
        return sipPhone.sendEmptyRtpPkt();
    }

    /**
     * Returns the state reported by the phone instance, which is created here if no earlier call
     * has done so.
     */
    public static SipPhoneState getState() {
        ensureInstance();
        return sipPhone.getState();
    }
}
