/*
 * Implements the phone by passing each call to a static native method and turning any exception
 * into the general error code. It also tracks a call state. Initialization proceeds only from
 * NOT_READY, registers a listener on the shared message broadcaster and moves to IDLE on native
 * success. After that the listener switches between RING, CALL and IDLE as native notifications
 * arrive, and hang-up reads that state to choose between rejecting and ending a call. Teardown
 * returns the state to NOT_READY and unregisters the listener.
 */
package com.talletia.sipphone.android;

import com.talletia.sipphone.android.jni.SipPhoneJNI;
import com.talletia.sipphone.logging.Log;
import com.talletia.sipphone.message.Message;
import com.talletia.sipphone.message.MessageBroadcast;
import com.talletia.sipphone.message.MessageListener;
import com.talletia.sipphone.message.MessageType;
import com.talletia.sipphone.message.MessageTypeFilter;

import java.util.Locale;
import java.util.Map;

public class SipPhone implements ISipPhone {
    private static final String TAG = SipPhone.class.getSimpleName();

    /**
     * Fetched at initialization and cleared at teardown. While it is null, addListener logs an
     * error instead of registering.
     */
    private MessageBroadcast msgBroadcaset;
    /**
     * Starts at NOT_READY, so the first initSipPhone is allowed.
     */
    private SipPhoneState state = SipPhoneState.NOT_READY;
    /**
     * Kept so that teardown can unregister the same listener object that initialization added.
     */
    private MessageListener msgListener;

    /**
     * Package-private, so outside the package the instance comes from SipPhoneFactory.
     */
    SipPhone(){

    }

    /**
     * Flattens the map into key=value pairs joined by ';', lowercasing keys and skipping null
     * values. For {sipaccount=1001, wlocalport=5060} the loop builds
     * "sipaccount=1001;wlocalport=5060;" and the last ';' is then removed. Pair order follows the
     * map's iteration order, and an empty or all-null map gives an empty string.
     */
    private String getInitParamString(Map<String, Object> paramsMap) {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, Object> openWith : paramsMap.entrySet()) {
            String key = openWith.getKey();
            Object value = openWith.getValue();
            if (value != null) {
                // Locale.ENGLISH keeps the lowercasing the same whatever the device locale is.
                result.append(key.toLowerCase(Locale.ENGLISH));
                result.append('=');
                result.append(value);
                result.append(';');
            }
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    @Override
    public int setLogPath(String strPath) {
        Log.i(TAG, String.format("SipPhone.setLogPath(%s)", strPath));
        // Stays -1 if the native call throws, the same pattern the wrappers below use.
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            iRet = SipPhoneJNI.SIPPhoneSetLog(strPath);
            if(iRet != Constants.VOIP_NO_ERR)
            {
                Log.i(TAG, "SipPhone.setLogPath failed");
            }
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        return iRet;

    }

    @Override
    public int initSipPhone(Map<String, Object> paramsMap)
    {
        // Only one initialization is allowed until unInitSipPhone resets the state. A second call
        // returns -1 and does not touch native code.
        if(state != SipPhoneState.NOT_READY){
            Log.e(TAG, "Sipphone state is not ready");
            return Constants.VOIP_GENERAL_ERR;
        }

        msgBroadcaset = MessageBroadcast.getInstance();

        // Must come after the broadcaster is fetched, and runs before native initialization so
        // that notifications raised from then on already update the state.
        addListener();

        int iRet;
        String initParam = getInitParamString(paramsMap);

        Log.i(TAG, "SipPhone.initSipPhone()");
        try {
            iRet = SipPhoneJNI.SIPPhoneInitialize(initParam);
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
            // The state stays NOT_READY, so initialization can be retried.
            return Constants.VOIP_GENERAL_ERR;
        }
        if(iRet == Constants.VOIP_NO_ERR){
            Log.i(TAG, "SipPhone init succeeded");
            // Only a zero result leaves NOT_READY. Any non-zero native code is returned unchanged.
            state = SipPhoneState.IDLE;
        }else
        {
            Log.i(TAG, String.format("SipPhone init failed, cause of result:%d",iRet));
        }

        return iRet;
    }

    @Override
    public int unInitSipPhone()
    {
        Log.i(TAG, "SipPhone.unInitSipPhone()");
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            iRet = SipPhoneJNI.SIPPhoneUnInit();
            // Skipped if the native call throws, which keeps the previous state, but the listener
            // is still removed below.
            state = SipPhoneState.NOT_READY;
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        removeLister();
        // A later initSipPhone fetches the broadcaster again.
        msgBroadcaset = null;

        return iRet;
    }

    @Override
    public int acceptCall()
    {
        // A successful return does not change the state. CALL is set only when a connected or
        // media notification arrives.
        Log.i(TAG, "SipPhone.acceptCall()");
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            iRet = SipPhoneJNI.SIPPhoneAccept();
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        return iRet;
    }

    @Override
    public int hungupAndBye()
    {
        Log.i(TAG, "SipPhone.hungupAndBye()");
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            // RING comes from an incoming-call notification that has not been answered yet, so the
            // call is rejected rather than ended.
            if(state == SipPhoneState.RING){
                Log.i(TAG, "Reject call");
                iRet = SipPhoneJNI.SIPPhoneRejectCall();
            }else if(state == SipPhoneState.CALL){
                Log.i(TAG, "Hungup and bye");
                iRet =  SipPhoneJNI.SIPPhoneHungupAndBye();
            }else {
                Log.i(TAG, "Unkown status " + state.toString());
                iRet = Constants.VOIP_GENERAL_ERR;
            }
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        return iRet;
    }

    @Override
    public int resetCall()
    {
        Log.i(TAG, "SipPhone.resetCall()");
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            iRet = SipPhoneJNI.SIPPhoneResetCall();
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        return iRet;
    }

    @Override
    public int rejectCall()
    {
        Log.i(TAG, "SipPhone.rejectCall()");
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            // Unlike hungupAndBye, this does not check the tracked state.
            iRet = SipPhoneJNI.SIPPhoneRejectCall();
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        return iRet;
    }

    @Override
    public int setNegoType(int paramInt)
    {
        Log.i(TAG, String.format("SipPhone.setNegoType(%d)", paramInt));
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            iRet = SipPhoneJNI.SIPPhoneAcceptNegoType(paramInt);
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        return iRet;
    }

    @Override
    public int sendInfoMsg(String paramString)
    {
        Log.i(TAG, String.format("SipPhone.sendInfoMsg(%s)", paramString));
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            iRet = SipPhoneJNI.SIPPhoneSendInfo(paramString);
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        return iRet;
    }

    @Override
    public int manualRegister(String szServerAddr)
    {
        Log.i(TAG, String.format("SipPhone.SIPPhoneManulRegister(%s)", szServerAddr));
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            iRet = SipPhoneJNI.SIPPhoneManulRegister(szServerAddr);
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        return iRet;
    }

    @Override
    public int sendDTMF(int paramInt)
    {
        Log.i(TAG, String.format("SipPhone.sendDTMF(%d)", paramInt));
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            iRet = SipPhoneJNI.SIPPhoneSendDTMF(paramInt);
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        return iRet;
    }

    @Override
    public int setRecordFile(String paramString)
    {
        Log.i(TAG, String.format("SipPhone.setRecordFile(%s)", paramString));
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            iRet = SipPhoneJNI.SIPPhoneSetRecordFileName(paramString);
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        return iRet;
    }

    @Override
    public int setFilePath(String paramString)
    {
        Log.i(TAG, String.format("SipPhone.setFilePath(%s)", paramString));
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            iRet = SipPhoneJNI.SIPPhoneSetFilePath(paramString);
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        return iRet;
    }

    @Override
    public int sendEmptyRtpPkt()
    {
        Log.i(TAG, "SipPhone.senEmptyRtpPkt()");
        int iRet = Constants.VOIP_GENERAL_ERR;
        try {
            iRet = SipPhoneJNI.SIPPhoneSendVidEmptyPkt();
        } catch (Exception e) {
            Log.e(TAG, "Invoke native method failed:", e);
        }
        return iRet;
    }
    /**
     * Builds the listener that maps native notifications to states and registers it for the eight
     * types its switch handles.
     */
    private void addListener() {
        msgListener = new MessageListener() {

            @Override
            public void onMessage(Message msg) {
                switch (msg.getType()) {
                    // The state stays RING until the call is answered, cancelled or fails.
                    case NOTIFY_INCOMING_CALL:
                        state = SipPhoneState.RING;
                        break;
                    // Each of these means a connection or media is up, so the phone counts as in a
                    // call.
                    case NOTIFY_CONNECTED:
                    case NOTIFY_CHANGE_MEDIA:
                    case NOTIFY_START_MEDIA:
                        state = SipPhoneState.CALL;
                        break;
                    // Each of these ends the call and returns the phone to IDLE.
                    case NOTIFY_PEER_CANCELED:
                    case NOTIFY_PEER_HANGUP:
                    case NOTIFY_STOP_MEDIA:
                    case NOTIFY_CONNECTERR:
                        state = SipPhoneState.IDLE;
                        break;
                    default:
                        break;
                }
            }
        };

        // These types must match the switch cases. A type added to only one of the two is either
        // never delivered or has no effect.
        MessageTypeFilter filter = new MessageTypeFilter();
        filter.addMessageType(MessageType.NOTIFY_INCOMING_CALL);
        filter.addMessageType(MessageType.NOTIFY_PEER_CANCELED);
        filter.addMessageType(MessageType.NOTIFY_PEER_HANGUP);
        filter.addMessageType(MessageType.NOTIFY_STOP_MEDIA);
        filter.addMessageType(MessageType.NOTIFY_CHANGE_MEDIA);
        filter.addMessageType(MessageType.NOTIFY_START_MEDIA);
        filter.addMessageType(MessageType.NOTIFY_CONNECTED);
        filter.addMessageType(MessageType.NOTIFY_CONNECTERR);
        //注册
        if(msgBroadcaset != null){
            Log.i(TAG, "add Inner Listener for get SipPhone Status " + msgListener.toString());
            msgBroadcaset.addListener(filter, msgListener);
        }
        else{
            Log.e(TAG, "MsgBroadCaset is null");
        }
    }

    /**
     * Needs both the listener and the broadcaster, so a teardown before any initialization does
     * nothing here.
     */
    private void removeLister() {
        if (msgListener != null && msgBroadcaset != null) {
            Log.i(TAG, "remove Inner Listener for get SipPhone Status " + msgListener.toString());
            msgBroadcaset.removeListener(msgListener);
        }
    }

    /**
     * Reflects the last initialization, teardown or notification. It is not read back from native
     * code.
     */
    @Override
    public SipPhoneState getState() {
        return state;
    }
}
