/*
 * Connects an app to a SIP soft-phone driver and to registration and call-control web services,
 * taking string maps as input and returning int or map result codes. The app sets server URLs,
 * then calls regist, which registers with the server, subscribes a listener to the phone's
 * broadcast, initialises the SIP stack and may start a periodic CTI check. After that it can begin
 * or cancel calls, send info messages and upload snapshots, and unregist tears it all down. Phone
 * events reach an anonymous listener, which parses routing ids from info messages and forwards
 * events to the app's own broadcast, either at once or through a Handler with a 100 ms delay.
 * Shared fields such as uwcStatus, callingOut, beginResponse, callOutNum and the recorded
 * begin-call parameters tie these paths together, so setServerURL must come before regist, and
 * regist must succeed before beginCall or cancelCall.
 */
package com.talletia.ngcc.uwc;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;

import com.android.player.VideoRenderer;
import com.talletia.ngcc.uwc.bean.CTIBean;
import com.talletia.ngcc.uwc.message.MessageBroadcast;
import com.talletia.ngcc.uwc.message.OnMessageListener;
import com.talletia.ngcc.uwc.network.BeginCallRequestData;
import com.talletia.ngcc.uwc.network.BeginCallWebService;
import com.talletia.ngcc.uwc.network.CTICheckToWAS;
import com.talletia.ngcc.uwc.network.CallRequestData;
import com.talletia.ngcc.uwc.network.EndCallRequestData;
import com.talletia.ngcc.uwc.network.EndCallWebService;
import com.talletia.ngcc.uwc.network.RegisterPhoneToWAS;
import com.talletia.ngcc.uwc.network.SipServiceData;
import com.talletia.ngcc.uwc.network.UnRegisterPhoneToWAS;
import com.talletia.ngcc.uwc.util.PhoneParam;
import com.talletia.ngcc.uwc.util.UploadUtil;
import com.talletia.sipphone.SipPhoneDriver;
import com.talletia.sipphone.logging.Log;
import com.talletia.sipphone.message.Message;
import com.talletia.sipphone.message.MessageListener;
import com.talletia.sipphone.message.MessageType;
import com.talletia.sipphone.message.MessageTypeFilter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.cookie.Cookie;

/**
 * Public methods report results as codes: 0 for success, -1 for missing parameters or a failed
 * request, -4 for calls made while not registered, and server codes passed through or remapped as
 * described on each method.
 */
public class UwcClient {
    private static final String TAG = UwcClient.class.getSimpleName();
    /**
     * Field markers of the agent info-message format, e.g.
     * "VCID=12;AGTID=7;ACDPID=3;INFOMSG=text". The parser below skips each marker by a hard-coded
     * length (5, 6, 7 and 8), so these strings and those offsets must change together.
     */
    private static final String VCID = "VCID=";
    private static final String AGTID = "AGTID=";
    private static final String ACDPID = "ACDPID=";
    private static final String INFOMSG = "INFOMSG=";
    private static final String INFOSEPARATE = ";";
    /**
     * Set from every incoming-call notification, and may be null; it is compared
     * case-insensitively with callOutNum to decide whether to auto-answer.
     */
    public  String callInNum; // 接入方
    /**
     * Holds the access code of the call started by beginCall. It is cleared when the peer hangs up
     * or cancels, when beginCall fails and in releaseCall, so a later incoming call from that
     * number is no longer auto-answered.
     */
    public  String callOutNum; // 呼出号码

    /**
     * 0 when unregistered (the int default), 1 after regist has fully succeeded; regist, unregist,
     * beginCall and cancelCall branch on it.
     */
    private int uwcStatus;

    private String wasUrl;
    private String magwUrl;
    private int encryptSip;
    private Context mContext;

    /**
     * Routing ids taken from the most recent info message that carried them. A field is only
     * overwritten when its marker and a following ';' are found, so otherwise it keeps its old
     * value; sendInfoMsg uses them to address replies.
     */
    private String vcid = null;
    private String agtid = null;
    private String acdpid = null;
    /**
     * Taken from a "screenshot:" payload. When set, they replace vcid and today's date in the
     * snapshot path and the upload URL.
     */
    private String screenshotvcid = null;
    private String screenshotdata = null;

    private int httpsCert = 1; // 0: not check cert, other: check cert

    private MessageBroadcast uwcBroadcast;

    private SipServiceData sipdata = new SipServiceData();

    private Timer checkCTITimer;
    private com.talletia.sipphone.message.MessageBroadcast phoneBroadcast;
    private MessageListener phoneListener;

    /**
     * callingOut is true from beginCall until the first CONNECTED notification, which is
     * swallowed. beginResponse is false while beginCall waits for its web-service reply, and the
     * handler holds CONNECTED messages back during that time.
     */
    private boolean callingOut = false;
    private boolean beginResponse = true;
    /**
     * Parameters of the last beginCall, reused by cancelCall and uploadPic. It is cleared on begin
     * failure and on successful cancel, which makes a second cancelCall return -1.
     */
    private HashMap<String, String> begainCallParam = null;

    /**
     * Epoch milliseconds taken just before the begin-call request. cancelCall refuses to run
     * within 3000 ms of it.
     */
    private long begainCallTime;

    /**
     * Only read and written through the accessor pair below.
     */
    private Cookie begainResponseCookie;

    private String localPath; // 媒体文件存储路径

    /**
     * The constructor builds the listener but does not subscribe it; regist adds it to the phone
     * broadcast and unregist removes it. The handler field initializer has already run by this
     * point, so the listener can rely on it.
     */
    public UwcClient(Context context) {
        mContext = context;
        uwcBroadcast = new MessageBroadcast();
        phoneBroadcast = com.talletia.sipphone.message.MessageBroadcast.getInstance();
        phoneListener = new MessageListener() {

            @Override
            public void onMessage(Message message) {
                Log.i(TAG, String.format("Receive SipphoneJar <<< onMessage :%s", message.toString()));
                switch (message.getType()) {
                case NOTIFY_INFO_MSG:
                    String infoMsg = message.getArg();
                    if (infoMsg == null) {
                        Log.i(TAG, "Info msg is null");
                        break;
                    }
                    // All three of VCID, AGTID and INFOMSG must be present to count as a routed
                    // message; ACDPID is optional and is parsed only if found.
                    if (infoMsg.contains(VCID) && infoMsg.contains(AGTID) && infoMsg.contains(INFOMSG)) {
                        int startIndex = infoMsg.indexOf(VCID);
                        // The ';' search starts at the marker, so the value runs up to the next
                        // separator. For "VCID=12;AGTID=7;INFOMSG=hi" this gives vcid "12", agtid
                        // "7" and realmsg "hi", and acdpid keeps its previous value.
                        int endIndex = infoMsg.indexOf(INFOSEPARATE, startIndex);
                        if (startIndex != -1 && endIndex != -1)
                            vcid = infoMsg.substring(infoMsg.indexOf(VCID) + 5, endIndex);
                        startIndex = infoMsg.indexOf(AGTID);
                        endIndex = infoMsg.indexOf(INFOSEPARATE, startIndex);
                        if (startIndex != -1 && endIndex != -1)
                            agtid = infoMsg.substring(infoMsg.indexOf(AGTID) + 6, endIndex);
                        // When ACDPID is absent, startIndex is -1, and the guard stops the
                        // substring even though the ';' search from -1 still finds a separator.
                        startIndex = infoMsg.indexOf(ACDPID);
                        endIndex = infoMsg.indexOf(INFOSEPARATE, startIndex);
                        if (startIndex != -1 && endIndex != -1)
                            acdpid = infoMsg.substring(infoMsg.indexOf(ACDPID) + 7, endIndex);
                        startIndex = infoMsg.indexOf(INFOMSG);
                        String realmsg = "";
                        if (startIndex != -1) {
                            // Skips the 8 characters of "INFOMSG=" and keeps everything after
                            // them, including any further semicolons, as the app-facing text.
                            realmsg = infoMsg.substring(startIndex + 8);
                            // Within the payload, text after "screenshot:" is split on commas. For
                            // "screenshot:v9,d1,x", screenshotvcid becomes "v9" and screenshotdata
                            // becomes "d1". With fewer than three fields both keep their old
                            // values.
                            startIndex = realmsg.indexOf("screenshot:");
                            if (startIndex != -1) {
                                String tempString = String.format("%s", realmsg);
                                String[] arr = tempString.substring(startIndex + 11).split(",");
                                if (arr.length >= 3) {
                                    screenshotvcid = arr[0];
                                    screenshotdata = arr[1];
                                }
                            }
                        }
                        // Only the part after INFOMSG= is forwarded, so the app never sees the
                        // routing ids.
                        Message msg = new Message(message.getType(), realmsg);
                        uwcBroadcast.broadcastMessage(msg);
                        Log.i(TAG, String.format("receive info from agt: vcid=%s,agtid=%s,acdpid=%s,infomsg=%s", vcid, agtid, acdpid, realmsg));
                    } else {
                        Message msg = new Message(message.getType(), infoMsg);
                        uwcBroadcast.broadcastMessage(msg);
                        Log.i(TAG, String.format("receive info from agt: infomsg=%s", infoMsg));
                    }
                    break;
                case NOTIFY_INCOMING_CALL:
                    String remoteNo = message.getArg();
                    callInNum = remoteNo;
                    // A match means the incoming call is the agent calling back the number just
                    // dialed by beginCall, so it is answered here and the app is not told.
                    if (callInNum != null && callInNum.equalsIgnoreCase(callOutNum)) {
                        // 如果接入号码等于坐席号码则为坐席刚主动呼叫自己,直接应答
                        Log.i(TAG, "Incomming call is caller, ready to direct answer");
                        SipPhoneDriver.answer();
                    } else {
                        Message msg = new Message(message.getType(), message.getArg());
                        // what=0 marks an incoming call; the handler forwards it about 100 ms
                        // later.
                        android.os.Message msg1 = handler.obtainMessage();
                        msg1.obj = msg;
                        msg1.what = 0;
                        handler.sendMessageDelayed(msg1, 100);
                    }
                    break;
                case NOTIFY_CONNECTED:
                    // The first CONNECTED after beginCall is consumed and clears the flag, so only
                    // later CONNECTED events reach the app.
                    if(callingOut) {
                        callingOut = false;
                        Log.i(TAG, "First receive CONNECTED Notify, not send to APP");
                        //第一次收到CONNECTED不需要通知用户
                        break;
                    }
                    Message msg1 = new Message(message.getType(), message.getArg());
                    android.os.Message msg2 = handler.obtainMessage();
                    msg2.obj = msg1;
                    // what=1 lets the handler keep re-queuing this message until beginCall has its
                    // reply.
                    msg2.what = 1;
                    handler.sendMessageDelayed(msg2, 100);
                    break;
                case NOTIFY_PEER_CANCELED:
                case NOTIFY_PEER_HANGUP:
                    // Cancel and hang-up share this path. Clearing callOutNum stops a later call
                    // from the same number being auto-answered.
                    callOutNum = null;
                    Message msg3 = new Message(message.getType(), message.getArg());
                    android.os.Message msg4 = handler.obtainMessage();
                    msg4.obj = msg3;
                    msg4.what = 2;
                    handler.sendMessageDelayed(msg4, 100);
                    break;
                // Packet-loss and all other subscribed types (such as CONNECTERR, RESET,
                // OPTION_TIMEOUT, LOGIN_SUCC and LOGIN_FAIL) are forwarded at once on the
                // listener's thread, without the handler delay.
                case NOTIFY_LOSS_PACKET:
                    Message msg5 = new Message(message.getType(), message.getArg());
                    uwcBroadcast.broadcastMessage(msg5);
                    break;
                default:
                    Message msg6 = new Message(message.getType(), message.getArg());
                    uwcBroadcast.broadcastMessage(msg6);
                    break;
                }

            }
        };
    }

    /**
     * Always returns 0. The listener must not be null, because it is logged with toString before
     * it is added.
     */
    public int addListener(MessageTypeFilter filter, OnMessageListener listener) {
        Log.i(TAG, "Call Add UWC MessageListner " + listener.toString());
        uwcBroadcast.addListener(filter, listener);
        return 0;
    }

    /**
     * Always returns 0, and like addListener it calls toString on the listener, so null is not
     * accepted.
     */
    public int removeListener(OnMessageListener listener) {
        Log.i(TAG, "Call Remove UWC MessageListner " + listener.toString());
        uwcBroadcast.removeListener(listener);
        return 0;
    }

    public Cookie getBegainResponseCookie() {
        return begainResponseCookie;
    }

    public void setBegainResponseCookie(Cookie cookie) {
        begainResponseCookie = cookie;
    }

    /**
     * Both keys are required. wasUrl is assigned before magwurl is checked, so a map with only
     * "wasurl" returns -1 but still updates wasUrl.
     */
    public int setServerURL(HashMap<String, String> inMap) {
        if (inMap.containsKey("wasurl"))
            wasUrl = inMap.get("wasurl");
        else {
            Log.i(TAG, "Input parameters has not was url");
            return -1;
        }
        if (inMap.containsKey("magwurl"))
            magwUrl = inMap.get("magwurl");
        else {
            Log.i(TAG, "Input parameters has not magw url");
            return -1;
        }
        Log.i(TAG, String.format("set URL was %s, magw %s", wasUrl, magwUrl));
        return 0;
    }

    /**
     * Registration runs in order: server request, check of the server's result code, listener
     * subscription, SIP init, then the optional CTI timer. A failed SIP init undoes the
     * subscription and the server registration.
     */
    public int regist(HashMap<String, String> inMap) {
        Log.i(TAG, "Call start regist to was");
        if (wasUrl == null || "".equalsIgnoreCase(wasUrl)) {
            Log.i(TAG, "Parameters has not was url");
            return -1;
        }
        // Calling it again while registered returns 0 without re-sending the request; the new
        // inMap values are ignored.
        if (uwcStatus == 1) {
            Log.i(TAG, "Uwc has registed, direct return");
            return 0;
        }

        // 从inMap中获取参数等注册
        sipdata.setUid(inMap.get("uid"));
        sipdata.setVcid(inMap.get("vcid"));
        // A missing or non-numeric "encrypt" value throws inside Integer.valueOf, is caught, and
        // leaves encryptSip at 0.
        String encrypt = inMap.get("encrypt");
        encryptSip = 0;
        try {
            encryptSip = Integer.valueOf(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String localIP = PhoneParam.getLocalIpAddress(mContext);
        // The terminal number is sent with both the register and the unregister requests.
        String mac = PhoneParam.getTerminalNo(mContext);
        Log.i(TAG, String.format(Locale.ENGLISH, "localIP url:%s, mac:%s, encrypt:%d", localIP, mac, encryptSip));
        RegisterPhoneToWAS regSip = new RegisterPhoneToWAS(this, wasUrl, sipdata, mac, encryptSip);

        // A 0 here only means the request completed; the server's own code is then read from
        // sipdata, and a non-zero one is turned into -1.
        int resultNum = regSip.getNetworkReponse();
        if (resultNum == 0) {
            try {
                resultNum = sipdata.getResult();
            } catch (NumberFormatException nfe) {
                Log.i(TAG, "Register was, translate result to integer", nfe);
                resultNum = -1;
            }
            if (resultNum == 0) {
                // Only the types listed here reach phoneListener. A new case in the switch also
                // needs its type added to this filter.
                MessageTypeFilter phoneTypeFilter = new MessageTypeFilter();
                phoneTypeFilter.addMessageType(MessageType.NOTIFY_INCOMING_CALL);
                phoneTypeFilter.addMessageType(MessageType.NOTIFY_PEER_CANCELED);
                phoneTypeFilter.addMessageType(MessageType.NOTIFY_PEER_HANGUP);
                phoneTypeFilter.addMessageType(MessageType.NOTIFY_CONNECTERR);
                phoneTypeFilter.addMessageType(MessageType.NOTIFY_CONNECTED);
                phoneTypeFilter.addMessageType(MessageType.NOTIFY_INFO_MSG);
                phoneTypeFilter.addMessageType(MessageType.NOTIFY_LOSS_PACKET);

                phoneTypeFilter.addMessageType(MessageType.NOTIFY_RESET);
                phoneTypeFilter.addMessageType(MessageType.NOTIFY_OPTION_TIMEOUT);

                phoneTypeFilter.addMessageType(MessageType.NOTIFY_LOGIN_SUCC);
                phoneTypeFilter.addMessageType(MessageType.NOTIFY_LOGIN_FAIL);

                // Subscribing before initSipPhone means events raised during initialisation
                // already reach the listener.
                phoneBroadcast.addListener(phoneTypeFilter, phoneListener);
                resultNum = inintSIP();
                // On init failure the result keeps the init code (for example -2), and the SIP
                // stack, listener and server registration are all rolled back.
                if (resultNum != 0) {
                    Log.i(TAG, "Init SipPhone failed");
                    uninitSIP();
                    phoneBroadcast.removeListener(phoneListener);
                    UnRegisterPhoneToWAS unRegistSip = new UnRegisterPhoneToWAS(this, wasUrl, sipdata, mac);
                    unRegistSip.getNetworkReponse();
                } else {
                    // Status becomes 1 only after both the server registration and the SIP init
                    // have succeeded.
                    uwcStatus = 1;
                    // The CTI poll starts only when the server returned a non-empty ctinode. It
                    // runs on the Timer's own thread, first after 50 ms and then every 10 s.
                    if(sipdata.getCtinode()!= null && !"".equalsIgnoreCase(sipdata.getCtinode())) {
                        checkCTITimer = new Timer();
                        HashMap<String, String> itemParam = new HashMap<String, String>();
                        itemParam.put("url", wasUrl);
                        itemParam.put("ctinode", sipdata.getCtinode());
                        itemParam.put("strh", sipdata.getStrh());
                        itemParam.put("stch", sipdata.getStch());
                        GetCTISchedule timerTask = new GetCTISchedule(itemParam);
                        checkCTITimer.schedule(timerTask, 50, 10 * 1000);
                    }
                }
            } else {
                Log.i(TAG, "Register to was failed, result != 0");
                resultNum = -1;
            }
        } else {
            Log.i(TAG, "Register to was failed, response error");
        }
        return resultNum;
    }

    /**
     * A failed server unregister is only logged; local teardown still runs. Once past the guards
     * the result comes from uninitSIP, which is always 0.
     */
    public int unregist() {
        Log.i(TAG, "Call start unregist to was");
        if (wasUrl == null || "".equalsIgnoreCase(wasUrl)) {
            Log.i(TAG, "Parameters has not was url");
            return -1;
        }
        if (uwcStatus == 0) {
            Log.i(TAG, "Uwc has unregisted, direct return");
            return 0;
        }
        String mac = PhoneParam.getTerminalNo(mContext);
        UnRegisterPhoneToWAS unRegistSip = new UnRegisterPhoneToWAS(this, wasUrl, sipdata, mac);
        if (unRegistSip.getNetworkReponse() != 0) {
            Log.i(TAG, "Uwc unregister to was failed");
        }

        int resultNum = uninitSIP();

        phoneBroadcast.removeListener(phoneListener);
        uwcStatus = 0;
        // A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and
        // regist creates a new one.
        if(checkCTITimer != null) {
            checkCTITimer.purge();
            checkCTITimer.cancel();
            checkCTITimer = null;
        }
        return resultNum;
    }

    /**
     * Builds the driver's parameter map from the registration reply and returns the driver's init
     * code, with -7 remapped to -2.
     */
    private int inintSIP() {
        int resultNum = 0;
        int valueInt = 0;
        String sipServer = sipdata.getSipservers();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sipserver", sipServer);
        String savesipserver = "0";
        try {
            // A missing or non-numeric savesipserver makes Integer.valueOf throw
            // NumberFormatException, which falls back to 0.
            savesipserver = sipdata.getSavesipserver();
            valueInt = Integer.valueOf(savesipserver);
        } catch (NumberFormatException e) {
            Log.e(TAG, "Format sip param " + e.getMessage());
            valueInt = 0;
        }
        String regTimer = sipdata.getU8registtimer();
        // The registration timer defaults to 20 when the server value is missing or not numeric.
        int registTimer = 20;
        try {
            registTimer = Integer.valueOf(regTimer);
        } catch (NumberFormatException e) {
            Log.e(TAG, "Format sip param " + e.getMessage());
            registTimer = 20;
        }

        param.put("savesipserver", valueInt);
        // The SIP account is strh followed by tel. getUWCData puts stch in front of this for its
        // phone number.
        param.put("sipaccount", sipdata.getStrh() + sipdata.getTel());
        param.put("localipaddr", PhoneParam.getLocalIpAddress(mContext));
        param.put("servertype", 3);
        param.put("nautoanswer", 0); // 来电时自动应答,默认0，不自动应答
        param.put("codec", "CODER_AMR,CODER_PCMA_64K,CODER_PCMU_64K,CODER_H264");
        param.put("u8rtpCheckTimer", 130); // 检查RTP包的时长，用于判断媒体中断的依据
        param.put("u8registtimer", registTimer);
        param.put("sipEncrypt", String.valueOf(encryptSip)); // 是否加密
        Log.i(TAG, String.format("Tring to init Sipphone with parameters:%s", param));
        resultNum = SipPhoneDriver.initSipPhone(param);
        // -7 from the driver is returned as -2; every other non-zero code is returned unchanged
        // after a log line.
        if (resultNum != 0) {
            if (resultNum == -7)
                resultNum = -2;
            else {
                Log.i(TAG, "Tring to init Sipphone with parameters failed");
            }
        }
        return resultNum;
    }

    /**
     * Always returns 0, whatever the driver does.
     */
    private int uninitSIP() {
        Log.i(TAG, "Tring to uninit Sipphone");
        SipPhoneDriver.unInitSipPhone();
        return 0;
    }

    /** 软电话--请求接入呼叫 */
    public Map<String, String> beginCall(HashMap<String, String> inMap) {
        // Returns a map holding only "qresult": -1 for a missing URL or parameters, -4 when not
        // registered, -2 when the reply cannot be parsed, and otherwise the server code, where 999
        // and 1100 count as success.
        Log.i(TAG, "Call start beginCall to magw");
        if (magwUrl == null || "".equalsIgnoreCase(magwUrl)) {
            Log.i(TAG, "Parameters has not magw url");
            Map<String, String> outMap = new HashMap<String, String>();
            outMap.put("qresult", String.valueOf(-1));
            return outMap;
        }

        if (uwcStatus != 1) {
            Log.i(TAG, "Uwc has not register for begainCall");
            Map<String, String> outMap = new HashMap<String, String>();
            outMap.put("qresult", String.valueOf(-4));
            return outMap;
        }

        // These three keys are required. A non-numeric servicekey or skillno is only logged below,
        // and the request is still sent.
        if (!inMap.containsKey("accesscode") || !inMap.containsKey("servicekey") || !inMap.containsKey("skillno")) {
            Log.i(TAG, "Parameters has not accesscode or servicekey or skillno");
            Map<String, String> outMap = new HashMap<String, String>();
            outMap.put("qresult", String.valueOf(-1));
            return outMap;
        }
        // Both flags are set before the request, so a CONNECTED that arrives during the blocking
        // network call is swallowed or held, not delivered early.
        callingOut = true;
        beginResponse = false;
        // Remembered so the listener can auto-answer the call back from this number.
        callOutNum = inMap.get("accesscode");
        BeginCallWebService beginCallWebService = new BeginCallWebService(magwUrl);
        CallRequestData requestData = new CallRequestData();
        requestData.setClientid("magw");
        requestData.setPassword("magw");
        requestData.setService("beginCallEx");
        BeginCallRequestData beginCallrequestData = new BeginCallRequestData();
        beginCallrequestData.setUsrAccount(sipdata.getUid());
        beginCallrequestData.setStNo(sipdata.getStch());
        beginCallrequestData.setSipPhoneNo(sipdata.getStrh() + sipdata.getTel());
        beginCallrequestData.setSysAccount(inMap.get("accesscode"));
        try {
            beginCallrequestData.setServiceKey(Integer.valueOf(inMap.get("servicekey")));
        } catch (NumberFormatException e) {
            Log.e(TAG, "BeginCall set parameters for send", e);
        }
        try {
            beginCallrequestData.setSkillno(Integer.valueOf(inMap.get("skillno")));
        } catch (NumberFormatException e) {
            Log.e(TAG, "BeginCall set parameters for send", e);
        }
        if(inMap.containsKey("mediatype")) {
            try {
                beginCallrequestData.setMediaType(Integer.valueOf(inMap.get("mediatype")));
            } catch (NumberFormatException e) {
                Log.e(TAG, "BeginCall set parameters for send", e);
            }
        }
        if(inMap.containsKey("queuetype")) {
            try {
                beginCallrequestData.setQueueType(Integer.valueOf(inMap.get("queuetype")));
            } catch (NumberFormatException e) {
                Log.e(TAG, "BeginCall set parameters for send", e);
            }
        }
        if(inMap.containsKey("priority")) {
            try {
                beginCallrequestData.setPriority(Integer.valueOf(inMap.get("priority")));
            } catch (NumberFormatException e) {
                Log.e(TAG, "BeginCall set parameters for send", e);
            }
        }
        if(inMap.containsKey("operid")) {
            try {
                beginCallrequestData.setOperid(Integer.valueOf(inMap.get("operid")));
            } catch (NumberFormatException e) {
                Log.e(TAG, "BeginCall set parameters for send", e);
            }
        }
        // Both queue timeouts are capped at 60: an input of 90 is sent as 60 and 30 is sent as is.
        // A non-numeric value leaves the field unset.
        if(inMap.containsKey("agtqtimeout")) {
            try {
                int tempInt = Integer.valueOf(inMap.get("agtqtimeout"));
                beginCallrequestData.setAgtqtimeout(tempInt > 60? 60: tempInt);
            } catch (NumberFormatException e) {
                Log.e(TAG, "BeginCall set parameters for send", e);
            }
        }
        if(inMap.containsKey("skillqtimeout")) {
            try {
                int tempInt = Integer.valueOf(inMap.get("skillqtimeout"));
                beginCallrequestData.setSkillqtimeout(tempInt > 60? 60: tempInt);
            } catch (NumberFormatException e) {
                Log.e(TAG, "BeginCall set parameters for send", e);
            }
        }
        if(inMap.containsKey("userdata")) {
            beginCallrequestData.setUserdata(inMap.get("userdata"));
        }
        if(inMap.containsKey("fixuserdata")) {
            beginCallrequestData.setFixuserdata(inMap.get("fixuserdata"));
        }
        beginCallWebService.setCallParam(requestData, beginCallrequestData);
        beginCallWebService.setUwcClient(this);
        // The same map is reused across calls, so after this step it holds only the current call's
        // values.
        if(begainCallParam != null) {
            begainCallParam.clear();
        }else {
            begainCallParam = new HashMap<String, String>();
        }
        // 记录呼叫参数
        begainCallParam.put("sysaccount", beginCallrequestData.getSysAccount());
        begainCallParam.put("usraccount", beginCallrequestData.getUsrAccount());
        begainCallParam.put("servicekey", String.valueOf(beginCallrequestData.getServiceKey()));
        // The flow number is read from the request object after setCallParam; cancelCall and
        // uploadPic both reuse it.
        begainCallParam.put("begincallflowno", requestData.getFlowno());

        // Taken before the request, so the 3 s guard in cancelCall counts from when the request
        // was sent.
        begainCallTime = new Date().getTime();

        Map<String, String> responseMap = beginCallWebService.getNetworkReponse();
        Map<String, String> outMap = new HashMap<String, String>();
        try {
            // Set first inside the try, so held CONNECTED messages are released even when parsing
            // the reply fails.
            beginResponse = true;
            int qResult = Integer.valueOf(responseMap.get("qresult"));
            // For -7 the server's "result" field plus 100 is returned, e.g. result 5 gives 105. A
            // result of 1000 gives 1100, which counts as success below.
            if (qResult == -7)
                qResult = Integer.valueOf(responseMap.get("result")).intValue() + 100;
            responseMap.clear();
            outMap.put("qresult", String.valueOf(qResult));
            // Any other code undoes the outgoing state and hangs up the SIP leg, so the agent's
            // call back is not left pending.
            if (qResult != 999 && qResult != 1100) {
                callingOut = false;
                if(begainCallParam != null)
                    begainCallParam.clear();
                callOutNum = null;
                Log.i(TAG, "BeginCall failed, ready to hungup and bye");
                SipPhoneDriver.hungupAndBye();
            } else {
                Log.i(TAG, "BeginCall successful");
            }
        } catch (NumberFormatException nfe) {
            Log.e(TAG, "BeginCall reponse qResult", nfe);
            outMap.put("qresult", String.valueOf(-2));
        }

        return outMap;
    }

    /**
     * Checks run in order: stored begin-call parameters (-1), registration (-4), 3 s since
     * beginCall (-5). Only then is the end-call request sent.
     */
    public int cancelCall() {
        Log.i(TAG, "Call start cancelCall to magw");
        int resultNum = -1;
        if (begainCallParam == null || !begainCallParam.containsKey("sysaccount") || !begainCallParam.containsKey("usraccount")
                || !begainCallParam.containsKey("servicekey") || !begainCallParam.containsKey("begincallflowno")) {
            Log.i(TAG, "Parameters has not accesscode or servicekey or skillno");
            return resultNum;
        }

        if(uwcStatus != 1) {
            Log.i(TAG, "Uwc has not register for cancelCall");
            return -4;
        }

        // E.g. beginCall sent at time T and cancelCall at T+2500 ms returns -5; at T+3000 ms the
        // request goes ahead.
        if(new Date().getTime() - begainCallTime < 3000) {
            Log.i(TAG, "Uwc opertion less than 3s for cancelCall");
            return -5;
        }

        EndCallWebService enCallWebService = new EndCallWebService(magwUrl);
        CallRequestData requestData = new CallRequestData();
        requestData.setClientid("magw");
        requestData.setPassword("magw");
        requestData.setService("EndCallEx");
        EndCallRequestData callParamRequestData = new EndCallRequestData();
        callParamRequestData.setSysAccount(begainCallParam.get("sysaccount"));
        callParamRequestData.setUsrAccount(begainCallParam.get("usraccount"));
        callParamRequestData.setOpertype(1);
        callParamRequestData.setBegincallflowno(begainCallParam.get("begincallflowno"));
        try {
            callParamRequestData.setServiceKey(Integer.valueOf(begainCallParam.get("servicekey")));
        } catch (NumberFormatException e) {
            Log.e(TAG, "CancelCall set parameters for send", e);
        }
        enCallWebService.setCallParam(requestData, callParamRequestData);
        enCallWebService.setUwcClient(this);


        Map<String, String> responseMap = enCallWebService.getNetworkReponse();
        try {
            // Uses "operresult", with the same -7 to result+100 mapping as beginCall. If the first
            // parse fails the method returns -1; if the "result" parse fails it returns -7.
            resultNum = Integer.valueOf(responseMap.get("operresult"));
            if (resultNum == -7) {
                resultNum = Integer.valueOf(responseMap.get("result")).intValue() + 100;
            }
            responseMap.clear();
            // Only success resets the SIP call and clears the stored parameters; a failed cancel
            // can be retried.
            if (resultNum == 0) {
                Log.i(TAG, "CancelCall successful, ready to reset sipphone");
                SipPhoneDriver.resetCall();
                if(begainCallParam != null)
                    begainCallParam.clear();
            }
        } catch (NumberFormatException nfe) {
            Log.e(TAG, "BeginCall reponse qResult", nfe);
        }
        return resultNum;
    }

    /**
     * A "resolution" key sets the result to 0 even when its value matches none of the three names,
     * and then nothing is sent to the renderer. A non-numeric "fps" is only logged.
     */
    public int setVideoParam(HashMap<String, String> inMap) {
        int resultNum = -1;
        if (inMap.containsKey("resolution")) {
            String resolution = inMap.get("resolution");
            if ("720P".equalsIgnoreCase(resolution)) {
                VideoRenderer.nativeSetVideoResolutionParam(5);
            } else if ("VGA".equalsIgnoreCase(resolution)) {
                VideoRenderer.nativeSetVideoResolutionParam(6);
            } else if ("CIF".equalsIgnoreCase(resolution)) {
                VideoRenderer.nativeSetVideoResolutionParam(2);
            }
            Log.i(TAG, "Set video param resolution " + resolution);
            resultNum = 0;
        }

        if (inMap.containsKey("fps")) {
            String fps = inMap.get("fps");
            try {
                VideoRenderer.nativeSetVideoFPSParam(Integer.valueOf(fps));
                resultNum = 0;
            } catch (NumberFormatException e) {
                Log.e(TAG, "setVideoParam set fps", e);
            }
            Log.i(TAG, "Set video param fps " + fps);
        }
        return resultNum;
    }

    /**
     * When both vcid and agtid are known, the text is wrapped in the same format the listener
     * parses. E.g. vcid "12", agtid "7", acdpid null and "1" gives "VCID=12;AGTID=7;INFOMSG=1".
     * Without them the raw text is sent. Always returns 0.
     */
    public int sendInfoMsg(String dtmfMsg) {
        if (vcid != null && agtid != null) {
            StringBuilder msgBuilder = new StringBuilder();
            msgBuilder.append(VCID).append(vcid == null ? "" : vcid).append(";");
            msgBuilder.append(AGTID).append(agtid == null ? "" : agtid).append(";");
            if (acdpid != null) {
                msgBuilder.append(ACDPID).append(acdpid == null ? "" : acdpid).append(";");
            }
            msgBuilder.append(INFOMSG).append(dtmfMsg == null ? "" : dtmfMsg);
            String sendMsg = msgBuilder.toString();
            Log.i(TAG, String.format("Send to agt msg: %s", sendMsg));
            SipPhoneDriver.sendInfoMsg(sendMsg);
        } else {
            StringBuilder msgBuilder = new StringBuilder();
            msgBuilder.append(String.format(Locale.ENGLISH, "%s", dtmfMsg == null ? "" : dtmfMsg));
            String sendMsg = msgBuilder.toString();
            Log.i(TAG, String.format("Send to agt msg: %s", sendMsg));
            SipPhoneDriver.sendInfoMsg(sendMsg);
        }
        return 0;
    }

    /**
     * The path is id/date/name: the id is screenshotvcid or else vcid, and the date is
     * screenshotdata or else today as yyyyMMdd. E.g. vcid "12" and "a.jpg" gives
     * "12/<yyyyMMdd>/a.jpg"; with no id the text "null" takes its place.
     */
    public String getSnapshotPicPath(String picName) {
        String snapshotPicPath;
        if (screenshotdata == null) {
            String datestr = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
            snapshotPicPath = String.format(Locale.ENGLISH, "%s/%s/%s", (screenshotvcid == null ? vcid : screenshotvcid), datestr, picName);
        } else {
            snapshotPicPath = String.format(Locale.ENGLISH, "%s/%s/%s", (screenshotvcid == null ? vcid : screenshotvcid), screenshotdata, picName);
        }
        return snapshotPicPath;
    }

    /**
     * Returns 0 if any known key is present. A non-numeric "checkhttpscert" keeps the previous
     * setting but still counts as set.
     */
    public int setUWCData(HashMap<String, String> inMap) {
        int resultNum = -1;
        if (inMap.containsKey("localpath")) {
            localPath = inMap.get("localpath");
            Log.i(TAG, String.format("Set localPath for save media file :%s", localPath));
            SipPhoneDriver.setFilePath(localPath);
            resultNum = 0;
        }

        if (inMap.containsKey("recordfilename")) {
            String breakIndex = inMap.get("recordfilename");
            Log.i(TAG, String.format("Set record file name :%s", breakIndex));
            SipPhoneDriver.setRecordFile(breakIndex);
            resultNum = 0;
        }
        if (inMap.containsKey("checkhttpscert")) {
            try {
                httpsCert = Integer.valueOf(inMap.get("checkhttpscert"));
            } catch (Exception e) {
                Log.w(TAG, e.getMessage());
            }
            resultNum = 0;
        }
        return resultNum;
    }

    /**
     * True only when the check flag was set to exactly 0; it starts at 1.
     */
    public boolean allowAllCert() {
        return httpsCert == 0 ? true : false;
    }


    /**
     * "phonenum" is stch, strh and tel joined together. "localpath" is null until setUWCData has
     * set it.
     */
    public HashMap<String, String> getUWCData() {
        Log.i(TAG, "get UWCData tel:" + sipdata.getStch() + sipdata.getStrh() + sipdata.getTel());
        HashMap<String, String> uwcData = new HashMap<String, String>();
        uwcData.put("phonenum", sipdata.getStch() + sipdata.getStrh() + sipdata.getTel());
        uwcData.put("vcid", sipdata.getVcid());
        uwcData.put("uid", sipdata.getUid());
        uwcData.put("snapshotpath", sipdata.getSnapshotpath());
        uwcData.put("localpath", localPath);
        return uwcData;
    }


    /**
     * Clears callOutNum before hanging up so a later call from that number is not auto-answered;
     * always returns 0.
     */
    public int releaseCall() {
        callOutNum = null;
        Log.i(TAG, "Call Sipphone hungup and bye");
        SipPhoneDriver.hungupAndBye();
        return 0;
    }

    public int answerCall() {
        Log.i(TAG, "Call Sipphone answer");
        SipPhoneDriver.answer();
        return 0;
    }

    public int rejectCall() {
        Log.i(TAG, "Call Sipphone reject call");
        SipPhoneDriver.rejectCall();
        return 0;
    }

    /**
     * Adds the call context to the upload URL. With no '?', all five parameters are appended, e.g.
     * "base" becomes "base?vcid=12&date=D&operid=7&uid=u1&flowno=F". With a '?', each parameter is
     * added with '&' only if its name does not already appear after the '?'.
     */
    public int uploadPic(String uploadurl, String filepath) {
        int qResult = -1;
        if (!TextUtils.isEmpty(uploadurl) && !TextUtils.isEmpty(filepath)) {
            StringBuilder urlBuilder = new StringBuilder();
            int index = uploadurl.indexOf("?");
            if (index == -1) {
                urlBuilder.append(uploadurl).append("?");
                // vcid and date follow the same screenshot-first rules as getSnapshotPicPath, so
                // the upload matches the snapshot path.
                urlBuilder.append(String.format(Locale.ENGLISH, "vcid=%s", (screenshotvcid == null ? vcid : screenshotvcid)));
                urlBuilder.append("&");
                String datestr;
                if (screenshotdata == null) {
                    datestr = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
                    urlBuilder.append(String.format(Locale.ENGLISH, "date=%s", datestr));
                } else {
                    urlBuilder.append(String.format(Locale.ENGLISH, "date=%s", screenshotdata));
                }
                urlBuilder.append("&");
                urlBuilder.append(String.format(Locale.ENGLISH, "operid=%s", agtid));
                urlBuilder.append("&");
                urlBuilder.append(String.format(Locale.ENGLISH, "uid=%s", sipdata.getUid()));
                urlBuilder.append("&");
                String flowno = "";
                if(begainCallParam != null)
                    flowno = begainCallParam.get("begincallflowno");
                urlBuilder.append(String.format(Locale.ENGLISH, "flowno=%s", flowno));
            } else {
                urlBuilder.append(uploadurl);
                if (uploadurl.indexOf("vcid=", index) == -1) {
                    urlBuilder.append(String.format(Locale.ENGLISH, "&vcid=%s", (screenshotvcid == null ? vcid : screenshotvcid)));
                }
                if (uploadurl.indexOf("date=", index) == -1) {
                    if (screenshotdata == null) {
                        String datestr = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
                        urlBuilder.append(String.format(Locale.ENGLISH, "&date=%s", datestr));
                    } else {
                        urlBuilder.append(String.format(Locale.ENGLISH, "&date=%s", screenshotdata));
                    }
                }
                if (uploadurl.indexOf("operid=", index) == -1) {
                    urlBuilder.append(String.format(Locale.ENGLISH, "&operid=%s", agtid));
                }
                if (uploadurl.indexOf("uid=", index) == -1) {
                    urlBuilder.append(String.format(Locale.ENGLISH, "&uid=%s", sipdata.getUid()));
                }
                if (uploadurl.indexOf("flowno=", index) == -1) {
                    String flowno = "";
                    if(begainCallParam != null)
                        flowno = begainCallParam.get("begincallflowno");
                    urlBuilder.append(String.format(Locale.ENGLISH, "&flowno=%s", flowno));
                }
            }

            Log.i(TAG, String.format("Upload picture url:%s, filepath:%s", urlBuilder.toString(), filepath));
            // Returns the upload result; empty or null inputs return -1 without any request being
            // made.
            qResult = UploadUtil.uploadPic(urlBuilder.toString(), filepath);
        } else {
            Log.i(TAG, "Parameters has not uploadurl or filepath");
            return -1;
        }
        return qResult;
    }

    /**
     * Passes a non-null buffer to the encoder and ignores a null one; always returns 0.
     */
    public int putFrameToEncoder(byte[] h264Sps, int len) {
        if (h264Sps != null) {
            VideoRenderer.putFrameToEncoder(h264Sps);
        }
        return 0;
    }

    /**
     * Opens the camera only long enough to read its preview sizes and always releases it in
     * finally. The result is null when the index is above the camera count or when opening or
     * querying fails.
     */
    public List<Camera.Size> getCameraSupportPreviewSizes(int index) {
        List<Camera.Size> list = null;
        if(index > Camera.getNumberOfCameras())
            return list;
        Camera camera = null;
        try {
            camera = Camera.open(index);
            list = camera.getParameters().getSupportedPreviewSizes();
        } catch (Exception e) {
            Log.e(TAG, "camera support preview sizes", e);
        } finally {
            if(camera != null)
                camera.release();
        }
        return list;
    }

    /**
     * Has no index check, so any failure to open or query the camera is caught and returns null.
     */
    public List<Camera.Size> getCameraSupportPictureSizes(int index) {
        List<Camera.Size> list = null;
        Camera camera = null;
        try {
            camera = Camera.open(index);
            list = camera.getParameters().getSupportedPictureSizes();
        } catch (Exception e) {
            Log.e(TAG, "camera support picture sizes", e);
        } finally {
            if(camera != null)
                camera.release();
        }
        return list;
    }


    /**
     * Polls the CTI node every 10 s on the Timer thread. When the server reports success and a
     * different node, it re-registers the SIP account by hand and adopts the new node, stch and
     * strh, so each change triggers one re-registration.
     */
    public class GetCTISchedule extends TimerTask {
        CTIBean ctiBean;
        CTIBean responseCtiBean;
        String url;
        public GetCTISchedule(HashMap<String, String> param) {
            url = param.get("url");
            ctiBean = new CTIBean();
            ctiBean.ctinode = param.get("ctinode");
            ctiBean.strh = param.get("strh");
            ctiBean.stch = param.get("stch");
        }

        @Override
        public void run() {
            // Without a URL every run returns at once, though the timer keeps firing until
            // unregist cancels it.
            if (url == null) {
                Log.i(TAG, "There is not url");
                return;
            }
            CTICheckToWAS checkCTI = new CTICheckToWAS(url, ctiBean);
            responseCtiBean = checkCTI.getNetworkReponse();
            if (responseCtiBean.result == 0) {
                // E.g. stored node "A" and reply node "B": it re-registers strh+tel and stores
                // "B", so the next poll that returns "B" does nothing.
                if(ctiBean.ctinode!= null && !ctiBean.ctinode.equalsIgnoreCase(responseCtiBean.ctinode)) {
                    Log.i(TAG, String.format("Manul register Sipphone %s", ctiBean.strh+sipdata.getTel()));
                    SipPhoneDriver.manualRegister(ctiBean.strh+sipdata.getTel());
                    ctiBean.ctinode = responseCtiBean.ctinode;
                    ctiBean.stch = responseCtiBean.stch;
                    ctiBean.strh = responseCtiBean.strh;
                }
            }
        }

    }

    /**
     * A field initializer, so it is created while the constructor runs and uses that thread's
     * Looper; building the client on a thread with no Looper fails. what 0 is an incoming call, 1
     * is connected and 2 is a hang-up or cancel.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msgTemp) {
            switch (msgTemp.what) {
            case 0:
                Message msg = (Message)msgTemp.obj;
                uwcBroadcast.broadcastMessage(msg);
                break;
            case 1:
                // While beginCall is still waiting, the CONNECTED message is re-queued every 100
                // ms until beginResponse turns true.
                if(beginResponse) {
                    Log.i(TAG, "send connected msg to APP");
                    msg = (Message)msgTemp.obj;
                    uwcBroadcast.broadcastMessage(msg);
                } else {
                    // beginCall 尚未返回，延迟重试
                    Log.i(TAG, "wait begincall response");
                    // A fresh Message is obtained because msgTemp is recycled by the Looper after
                    // this callback returns.
                    android.os.Message message = handler.obtainMessage();
                    message.obj = msgTemp.obj;
                    message.what = msgTemp.what;

                    handler.sendMessageDelayed(message, 100);
                }
                break;
            case 2:
                msg = (Message)msgTemp.obj;
                uwcBroadcast.broadcastMessage(msg);
                break;
            }
            return true;
        }
    });
}
