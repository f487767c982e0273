/*
 * Runs the video-queue screen for one insurance case, from loading call settings to placing the
 * queued video call. onCreate fetches server-side video variables over HTTP, and onSuccess stores
 * them and posts WHAT_INIT_END to the main-thread handler. The handler then sets the UWC client's
 * server URLs and registers on a worker thread; a login notification triggers upload of the
 * terminal number, and that reply starts the call with resolution parameters. BeGinCallThread asks
 * for queue data while beginCall runs, and its result code decides the toasts and the upload of
 * the accumulated VideoUtils log. Broadcasts for hang-up and connection success, plus the cancel
 * button, end the screen.
 */
package com.pelderio.smartvideophone.tianan.model.video.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.pelderio.smartvideophone.tianan.model.caselist.response.LossItemDtoResponseModel;
import com.pelderio.smartvideophone.tianan.model.userauth.SysVarsManager;
import com.pelderio.smartvideophone.tianan.model.video.SipPreference;
import com.pelderio.smartvideophone.tianan.model.video.request.CheckVideoCaseRequestModel;
import com.pelderio.smartvideophone.tianan.model.video.request.GetVideoBianLiangRequestModel;
import com.pelderio.smartvideophone.tianan.model.video.request.GetVideoCheckRequestModel;
import com.pelderio.smartvideophone.tianan.model.video.request.GetVideoConnectRequestModel;
import com.pelderio.smartvideophone.tianan.model.video.request.UpMessageRequestModel;
import com.pelderio.smartvideophone.tianan.model.video.response.CheckVideoCaseResponseModel;
import com.pelderio.smartvideophone.tianan.model.video.response.GetVideoCheckResponse;
import com.pelderio.smartvideophone.tianan.model.video.response.GetVideoListItemResponse;
import com.pelderio.smartvideophone.tianan.model.video.response.GetVideoListResponse;
import com.pelderio.smartvideophone.tianan.model.video.service.UserPhoneService;
import com.pelderio.smartvideophone.tianan.model.video.thread.UnRegistWASThread;
import com.pelderio.smartvideophone.tianan.model.video.view.CameraView;
import com.pelderio.smartvideophone.tianan.utils.ButtonUtil;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.utils.VideoUtils;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;
import com.talletia.ngcc.uwc.UwcClient;
import com.talletia.ngcc.uwc.UwcClientFactory;
import com.talletia.ngcc.uwc.message.OnMessageListener;
import com.talletia.sipphone.message.MessageType;
import com.talletia.sipphone.message.MessageTypeFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排队页面
 */
public class ExploreVideoActivity extends CheWWBaseActivity implements View.OnClickListener {

    private TextView cancle;
    private ConnectivityManager mConnectivityManager;
    /**
     * Progress flags for the setup chain: inited is set once server variables are applied, logined
     * follows the UWC login notification, and registed and bindWighted record the WAS registration
     * and terminal-binding outcomes.
     */
    private boolean inited;
    private boolean logined;
    private boolean registed;
    private boolean bindWighted;
    private TextView personNumber;
    private TextView minute;
    private NetworkInfo netInfo;
    private LinearLayout lineUp;

    /**
     * Default call parameters, used by RegisteredThread, BeGinCallThread and WHAT_INIT_END until
     * onSuccess overwrites them with values from the video-variable response.
     */
    private String accesscode = "6595";
    private String servicekey = "154";
    private String wasurl = "http://203.0.113.10:8081/was/webcallproxy";
    private String magwurl = "http://203.0.113.10:7274/NGCC/Service.asmx";
    private String uid= "10000000000";
    private String vcid = "1";
    private  String businessType;

    /**
     * Every endpoint shares the SurveyUrl.RegistInfonew base and differs only in the action name
     * appended to it.
     */
    private static final String URL_SELECTFEELISTXIANGQING = SurveyUrl.RegistInfonew + "getVideoVariable.action";//视频变量
    private static final String URL_VIDEOID = SurveyUrl.RegistInfonew + "protectVideoConnect.action";
    private static final String URL_VIDEOCHECK = SurveyUrl.RegistInfonew + "checkQueueData.action";//排队信息
    private static final String CHECKVIDEOCASE = SurveyUrl.RegistInfonew + "checkVideoCase.action";
    private static final String INSERTLOGVIDEO = SurveyUrl.RegistInfonew + "insertLogVideo.action";//日志信息上报
    private RegistInfoEntity caseInfo;
    /**
     * Replaced wholesale by the video-variable response; each entry pairs a code (getCodeCode)
     * with a value (getCodeName).
     */
    private List<GetVideoListItemResponse> mobileCodeDtoList = new ArrayList<>();
    public static final String VIDEO_CONNECTION_SUCCESS = "VIDEO_CONNECTION_SUCCESS";//视频连接的动作
    /**
     * Set only when cancelCall returns 0, so that a later failing call result does not also show
     * its own toast.
     */
    private boolean hasCancel;
    /**
     * Becomes true on the VIDEO_CONNECTION_SUCCESS broadcast and decides whether a hang-up also
     * notifies other screens about the case.
     */
    private boolean isVideoSuccess;
    private boolean isSuccess = true;//上报日志作为正常内容还是异常信息
    private String TAG = "ExploreVideoActivity";

    /**
     * Registered in init and unregistered in onDestroy, so it only hears broadcasts while this
     * screen exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.talletia.ngcc.sipphone.release.call":
                case "BROAD_CAST_SIPPHONE_MY_RELEASE_CALL":
                    // 挂机：视频已接通时通知案件状态变化
                    if (isVideoSuccess) {
                        // Only the first loss item's id goes into the SHOW_DIALOG broadcast; with
                        // no loss items it stays an empty string.
                        List<LossItemDtoResponseModel> lossItemList = caseInfo.getLossItemList();
                        String lossId = "";
                        if (lossItemList != null && lossItemList.size() > 0) {
                            lossId = lossItemList.get(0).getLossId();
                        }
                        Intent stateIntent = new Intent("ACTION_CASE_STATE_CHANGE");
                        stateIntent.putExtra("dataOne", caseInfo.getCaseNo());
                        sendBroadcast(stateIntent);
                        sendBroadcast(new Intent("ACTION_FINISH"));
                        sendBroadcast(new Intent("SHOW_DIALOG")
                                .putExtra("caseNo", caseInfo.getCaseNo()).putExtra("lossId", lossId));
                    }
                    // Both hang-up actions close the screen whether or not the video ever
                    // connected; only the extra broadcasts depend on isVideoSuccess.
                    finish();
                    break;
                // Only records the connection; the flag is read later, when a hang-up broadcast
                // arrives.
                case VIDEO_CONNECTION_SUCCESS:
                    isVideoSuccess = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The bundle must carry a serializable RegistInfoEntity under "caseinfo", because onCreate
     * reads it into caseInfo and most requests dereference it.
     */
    public static Intent getStartActivityIntent(Context context, Bundle bundle) {

        Intent intent = new Intent(context, ExploreVideoActivity.class);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written to the shared VideoUtils log before anything else, so the uploaded summary
        // starts from screen entry.
        VideoUtils.getInstance().addVideoMessage("进入视频初始化界面");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_video);
        // Kept for the request builders; BeGinCallThread reads the same extra again from the
        // intent on its own thread.
        caseInfo = (RegistInfoEntity) getIntent().getSerializableExtra("caseinfo");
        // setListener must run before init, because init registers onMessageListener with the UWC
        // client and would otherwise register null.
        setListener();
        init();
        checkNetwork();

    }

    /**
     * Bridges UWC client callbacks onto the handler, so login results are processed on the main
     * thread like every other step.
     */
    private OnMessageListener onMessageListener;
    private void setListener() {

        onMessageListener = new OnMessageListener() {

            @Override
            public void onMessage(com.talletia.sipphone.message.Message message) {
                // The filter in init limits delivery to the two login notifications; any other
                // type falls through to default and is ignored.
                switch (message.getType()) {
                    case NOTIFY_LOGIN_SUCC://登录成功
                        handler.sendEmptyMessage(WHAT_LOGIN_SUCCESS);
                        break;
                    case NOTIFY_LOGIN_FAIL://登录失败
                        handler.sendEmptyMessage(WHAT_LOGIN_FAILED);
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * Binds the views, subscribes to login notifications, starts UserPhoneService and the
     * broadcast receiver, and then picks where the setup chain resumes.
     */
    private void init() {
        cancle = (TextView) findViewById(R.id.cancle);
        lineUp = (LinearLayout) findViewById(R.id.line_up);
        personNumber = (TextView) findViewById(R.id.person_number);
        minute = (TextView) findViewById(R.id.minute);
        cancle.setOnClickListener(this);

        MessageTypeFilter filter = new MessageTypeFilter();
        filter.addMessageType(MessageType.NOTIFY_LOGIN_SUCC);//登陆成功
        filter.addMessageType(MessageType.NOTIFY_LOGIN_FAIL);//登陆失败
        // The listener is attached to the client obtained from the application context, and
        // onDestroy removes it from the same client.
        UwcClientFactory.getUwcClient(getApplicationContext()).addListener(filter, onMessageListener);

        // 启动 UserPhoneService
        startListeServer();

        // Listens to two release-call action strings as well as the connection-success action this
        // class defines.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.talletia.ngcc.sipphone.release.call");
        filter1.addAction("BROAD_CAST_SIPPHONE_MY_RELEASE_CALL");
        filter1.addAction(VIDEO_CONNECTION_SUCCESS);

        this.registerReceiver(receiver, filter1);

        // On a freshly created activity every flag is still false, so setup starts from the
        // video-variable request; the later branches skip to registration or straight to calling.
        if (!inited) {
            getVideoRequest();//获取视频所需变量
        } else if (inited && !logined) {
            VideoUtils.getInstance().getExec().execute(new RegisteredThread());
        } else if (inited && logined) {
            VideoUtils.getInstance().getExec().execute(new BeGinCallThread());
        }

    }

    /**
     * 判断当前网络是否可用
     */
    private void checkNetwork() {
        // Informational only: it shows a toast but does not stop the setup chain. Any available
        // non-mobile network is announced as WiFi.
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = mConnectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {

            if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                Toast.show("当前为移动网络");
            } else {
                Toast.show("当前为WIFI网络");
            }

        } else {
            Toast.show("当前无网络");
        }


    }

    /**
     * 小结消息上传
     */
    private void upMeaasge() {
        // Uploads the whole accumulated VideoUtils message log together with the case number, case
        // UUID and loss items.
        UpMessageRequestModel upMessageRequestModel = new UpMessageRequestModel();
        upMessageRequestModel.setCaseNo(caseInfo.getCaseNo());
        upMessageRequestModel.setCaseUuid(caseInfo.getCaseUuid());
        upMessageRequestModel.setLossItemList(caseInfo.getLossItemList());
        // The same log text goes into the content field for a successful step and into excepInfo
        // for a failed one, so isSuccess must be set before this call.
        if (isSuccess) {
            upMessageRequestModel.setContent(VideoUtils.getInstance().getVideoMessage());
        } else {
            upMessageRequestModel.setExcepInfo(VideoUtils.getInstance().getVideoMessage());
        }

        request(INSERTLOGVIDEO, upMessageRequestModel, BaseResponse.class);

    }

    /**
     * 视频连接成功回掉函数
     */
    private void isSuccess() {
        isSuccess = true;
        upMeaasge();
    }

    /**
     * 视频连接失败回掉函数
     */
    private void isFail() {
        isSuccess = false;
        upMeaasge();
    }

    /**
     * 请求查虚拟中心变量http接口
     */
    private void getVideoRequest() {

        // The fixed code type selects which set of variables the server returns; the reply is
        // handled by the first branch of onSuccess.
        GetVideoBianLiangRequestModel mGetVideoBianLiangMobile = new GetVideoBianLiangRequestModel();
        mGetVideoBianLiangMobile.setCodeType("amobilesurvey");
        request(URL_SELECTFEELISTXIANGQING, mGetVideoBianLiangMobile, GetVideoListResponse.class);
    }


    /**
     * 上报视频连接的终端号
     */
    private void getVideoConnectRequest(String terminalID) {

        GetVideoConnectRequestModel mGetVideoConnectMobile = new GetVideoConnectRequestModel();
        // The logged-in user's mobile number identifies the caller, and terminalID is the phone
        // number read from the UWC data after login.
        mGetVideoConnectMobile.setUserId(ClientAppInfo.getInstance().getMobile());
        mGetVideoConnectMobile.setTerminalID(terminalID);
        // The reply class is only a placeholder here: onSuccess recognises this call by its
        // request type and just advances to WHAT_BINDING_END.
        request(URL_VIDEOID, mGetVideoConnectMobile, GetVideoListResponse.class);
    }

    /**
     * 请求查排队信息
     */
    private void getVideoCheckRequest() {

        GetVideoCheckRequestModel mGetVideoCheckMobile = new GetVideoCheckRequestModel();
        // Queue position is looked up by user mobile number and case number; the reply fills the
        // person count and waiting minutes.
        mGetVideoCheckMobile.setUserCode(ClientAppInfo.getInstance().getMobile());
        Log.e("Video", "getCaseNo======" + caseInfo.getCaseNo());
        mGetVideoCheckMobile.setCaseNo(caseInfo.getCaseNo());

        request(URL_VIDEOCHECK, mGetVideoCheckMobile, GetVideoCheckResponse.class);

    }

    /**
     * 视频排队查询
     */
    private void checkVideoCase() {
        // Sent from BeGinCallThread through runOnUiThread; a result flag of "0" in the reply leads
        // on to getVideoCheckRequest.
        CheckVideoCaseRequestModel checkVideoCaseRequestModel = new CheckVideoCaseRequestModel();
        checkVideoCaseRequestModel.setCaseNo(caseInfo.getCaseNo());
        checkVideoCaseRequestModel.setPhoneNo(ClientAppInfo.getInstance().getMobile());
        checkVideoCaseRequestModel.setCaseUuid(caseInfo.getCaseUuid());
        request(CHECKVIDEOCASE, checkVideoCaseRequestModel, CheckVideoCaseResponseModel.class);
    }


    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        // The branches are told apart mostly by request type; the queue-check reply is recognised
        // by its response type instead.
        super.onSuccess(baseRequest, baseResponse);
        if (baseRequest instanceof GetVideoBianLiangRequestModel) {
            GetVideoListResponse mGetVideoListResponse = (GetVideoListResponse) baseResponse;
            mobileCodeDtoList = mGetVideoListResponse.getMobileCodeDtoList();
            // A null list returns before WHAT_INIT_END, so registration never starts and the
            // defaults stay unused.
            if (mobileCodeDtoList == null) {
                return;
            }
            for (GetVideoListItemResponse mGetVideoListItemResponse : mobileCodeDtoList) {
                // Codes not listed here are ignored, and a code missing from the response leaves
                // that field at its default value.
                if ("url_WAS".equals(mGetVideoListItemResponse.getCodeCode())) {//wasurl地址
                    wasurl = mGetVideoListItemResponse.getCodeName();
                    VideoUtils.getInstance().addVideoMessage("wasurl:" + wasurl);
                } else if ("vcid".equals(mGetVideoListItemResponse.getCodeCode())) {//vcid
                    vcid = mGetVideoListItemResponse.getCodeName();
                    VideoUtils.getInstance().addVideoMessage("vcid" + vcid);
                } else if ("url_MAGW".equals(mGetVideoListItemResponse.getCodeCode())) {//magwurl地址
                    magwurl = mGetVideoListItemResponse.getCodeName();
                    VideoUtils.getInstance().addVideoMessage("magwurl:" + magwurl);
                } else if ("accesscode".equals(mGetVideoListItemResponse.getCodeCode())) {//accesscode
                    accesscode = mGetVideoListItemResponse.getCodeName();
                    VideoUtils.getInstance().addVideoMessage("accesscode:" + accesscode);
                } else if ("servicekey".equals(mGetVideoListItemResponse.getCodeCode())) {//servicekey
                    servicekey = mGetVideoListItemResponse.getCodeName();
                    VideoUtils.getInstance().addVideoMessage("servicekey:" + servicekey);
                } else if ("businessType".equals(mGetVideoListItemResponse.getCodeCode())) {
                    businessType = "2" ;
                }

            }
            // Posted only after every entry has been applied, so the handler sets server URLs from
            // the final values.
            handler.sendEmptyMessage(WHAT_INIT_END);

        } else if (baseResponse instanceof CheckVideoCaseResponseModel) {//排队结果
            CheckVideoCaseResponseModel mCheckVideoCaseResponseModel = (CheckVideoCaseResponseModel) baseResponse;
            // "0" means the case entered the queue; any other flag only logs and toasts, without
            // retry or closing the screen.
            if (mCheckVideoCaseResponseModel.getQueueDto().getResultFlag().equals("0")) {
                getVideoCheckRequest();//获取排队信息
            } else {
                Log.e("Video", "排队失败");
                Toast.show("排队失败");
            }
            return;
        } else if (baseRequest instanceof GetVideoCheckRequestModel) {//检查队列
            GetVideoCheckResponse mGetVideoCheckResponse = (GetVideoCheckResponse) baseResponse;
            int time;
            if (mGetVideoCheckResponse == null) {
                return;
            }
            // The forecast string is in seconds and integer division truncates to whole minutes;
            // for example, "150" gives 150 / 60 = 2.
            time = Integer.parseInt(mGetVideoCheckResponse.getForecast());
            int m = time / 60;
            personNumber.setText(mGetVideoCheckResponse.getQueuecnt());// 设置排队人数
            minute.setText(m + "");
            lineUp.setVisibility(View.VISIBLE);
            // The same response object is posted to the handler, which sets the person count again
            // and falls back to "0" when it is null.
            Message message = handler.obtainMessage();
            message.what = WHAT_CHECK_CURRENT_QUEUE;
            message.obj = mGetVideoCheckResponse;
            handler.sendMessage(message);

        } else if (baseRequest instanceof GetVideoConnectRequestModel) {
            //连接信息上报成功后设置参数并开始呼叫
            handler.sendEmptyMessage(WHAT_BINDING_END);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle://取消
                // A second tap within the ButtonUtil debounce window is dropped, so one cancel
                // request is sent per tap burst.
                if (ButtonUtil.isFastDoubleClick()) {//防抖
                    return;
                }

                // The cancel runs on the shared executor rather than on the main thread; its
                // result code decides whether the screen closes.
                VideoUtils.getInstance().getExec().execute(new CancelCallThread());

                break;

            default:
                break;
        }
    }

    /**
     * 初始化配置参数
     *
     * @return
     */
    private HashMap<String, String> initCharge() {
        // -1 means no resolution has been saved yet; a saved value skips the camera probing and is
        // used directly.
        int resolution = SipPreference.getInstance(this).getResolutionType();
        if (resolution == -1) {
            resolution = 12;

            // 12 (VGA) is kept only if camera 0 offers the middle preview size; otherwise it drops
            // to 11 (CIF).
            if (!isSupportCameraSize(CameraView.MIDDLE_RESOLUTION_WIDTH, CameraView.MIDDLE_RESOLUTION_HEIGHT)) {
                resolution = 11;
            }

            // When CIF is chosen and the low preview size is also missing, the user is told no
            // resolution is supported and the queue screens are closed.
            if (resolution == 11) {
                if (!isSupportCameraSize(CameraView.LOW_RESOLUTION_WIDTH, CameraView.LOW_RESOLUTION_HEIGHT)) {
                    Toast.show("无分辨率支持");
                    sendBroadcast(new Intent("ACTION_FINISH"));
                    finish();
                }
            }
            // The probed value is saved so that later calls reuse it without probing the camera
            // again.
            SipPreference.getInstance(this).setResolutionType(resolution);
        }
        // Mapping of stored values: 11 gives CIF, 13 gives 720P, and 12 or any other value gives
        // VGA.
        String tmpResolution = "VGA";
        switch (resolution) {
            case 11:
                tmpResolution = "CIF";
                break;
            case 13:
                tmpResolution = "720P";
                break;
            default:
                break;
        }

        Log.e("tmpResolution", tmpResolution);
        HashMap<String, String> param = new HashMap<>();
        param.put("resolution", tmpResolution);
        // Frame rate is fixed at 5 whatever resolution was chosen.
        param.put("fps", "5");
        return param;
    }

    @Override
    protected void onDestroy() {
        // Detaches the login listener first, so late notifications no longer post to this
        // activity's handler.
        UwcClientFactory.getUwcClient(getApplicationContext()).removeListener(onMessageListener);

        // WAS unregistration is skipped while CallingActivity.isReset is set; otherwise it runs on
        // the shared executor.
        if (!CallingActivity.isReset) {
            VideoUtils.getInstance().getExec().execute(new UnRegistWASThread(this));
        }
        // Stops the UserPhoneService started in init and clears the connection flag before the
        // receiver goes away.
        stopListeServer();
        isVideoSuccess = false;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    // 启动和停止 UserPhoneService
    private void startListeServer() {
        startService(new Intent(this, UserPhoneService.class));
    }

    private void stopListeServer() {
        stopService(new Intent(this, UserPhoneService.class));
    }

    /**
     * Exact width and height match against the preview sizes the UWC client reports for camera 0;
     * a null list counts as unsupported.
     */
    private boolean isSupportCameraSize(int width, int height) {
        boolean isSupport = false;
        UwcClient client = UwcClientFactory.getUwcClient(getApplicationContext());

        List<Camera.Size> sizes = client.getCameraSupportPreviewSizes(0);
        if (sizes != null) {
            for (int i = 0; i < sizes.size(); i++) {
                if (width == sizes.get(i).width && height == sizes.get(i).height) {
                    isSupport = true;
                    break;
                }
            }
        }
        return isSupport;
    }

    /**
     * Video parameters are applied to the client before BeGinCallThread starts, so the call uses
     * the resolution chosen in initCharge.
     */
    private void beginCallAndSetParas() {
        VideoUtils.getInstance().addVideoMessage("设置清晰度");

        UwcClient client = UwcClientFactory.getUwcClient(getApplicationContext());
        client.setVideoParam(initCharge());
        VideoUtils.getInstance().getExec().execute(new BeGinCallThread());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super bypasses the default back-key handling, so leaving
        // the queue goes through the cancel button or a hang-up broadcast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Message codes for the handler: the 100x values mark setup steps and call results, while 2001
     * and 2002 are accepted but do nothing.
     */
    private static final int WHAT_INIT_END = 1000;
    private static final int WHAT_REGISTERED_END = 1001;
    private static final int WHAT_REGISTERED_FAIL = 1002;
    private static final int WHAT_LOGIN_SUCCESS = 1003;
    private static final int WHAT_LOGIN_FAILED = 1004;
    private static final int WHAT_BINDING_END = 1005;
    private static final int WHAT_BINDING_FAIL = 1006;
    private static final int WHAT_BEGIN_CALL_OUT = 1009;
    private static final int WHAT_CHECK_CURRENT_QUEUE = 1010;
    private static final int WHAT_CHECK_STATE_LOADING = 2001;
    private static final int WHAT_CHECK_STATE_INIT = 2002;


    /**
     * Created on the main thread, so messages posted from worker threads and library callbacks are
     * processed where views and network requests are safe to use.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Applies the WAS and MAGW URLs before registering, because RegisteredThread
                // registers against whatever the client currently holds.
                case WHAT_INIT_END:
                    HashMap<String, String> wasServer = new HashMap<>();
                    wasServer.put("wasurl", wasurl);
                    wasServer.put("magwurl", magwurl);
                    VideoUtils.getInstance().addVideoMessage("设置wasurl" + wasurl);
                    VideoUtils.getInstance().addVideoMessage("设置magwurl" + magwurl);
                    UwcClient client = UwcClientFactory.getUwcClient(getApplicationContext());
                    client.setServerURL(wasServer);

                    inited = true;
                    VideoUtils.getInstance().getExec().execute(new RegisteredThread());
                    break;
                case WHAT_REGISTERED_END:
                    Log.e("Video", "注册WAS成功");
                    VideoUtils.getInstance().addVideoMessage("注册WAS成功");
                    registed = true;
                    // A successful registration only uploads the log; the next step waits for the
                    // login notification from the UWC client.
                    isSuccess();
                    break;
                case WHAT_REGISTERED_FAIL:
                    Log.e("Video", "注册WAS失败");
                    VideoUtils.getInstance().addVideoMessage("注册WAS失败");
                    registed = false;
                    ToastUtil.show(ExploreVideoActivity.this, "注册WAS失败");
                    isFail();//视频连接失败
                    // Failures across the chain post WHAT_CHECK_STATE_INIT, which the handler
                    // treats as a no-op.
                    handler.sendEmptyMessage(WHAT_CHECK_STATE_INIT);
                    break;
                case WHAT_LOGIN_SUCCESS:
                    logined = true;
                    VideoUtils.getInstance().addVideoMessage("SipPhone登录成功");
                    UwcClient client1 = UwcClientFactory.getUwcClient(getApplicationContext());
                    // The phone number assigned at login comes from the client's UWC data map and
                    // is reported as the terminal id.
                    Map<String, String> information = client1.getUWCData();
                    String phonenum = information.get("phonenum");
                    getVideoConnectRequest(phonenum);
                    break;
                case WHAT_LOGIN_FAILED:
                    logined = false;
                    VideoUtils.getInstance().addVideoMessage("SipPhone登录失败");
                    VideoUtils.getInstance().getExec().execute(new UnRegistWASThread(ExploreVideoActivity.this));

                    isFail();//视频连接失败
                    handler.sendEmptyMessage(WHAT_CHECK_STATE_INIT);
                    break;
                case WHAT_BINDING_END:
                    Log.e("Video", "绑定控件成功");
                    bindWighted = true;
                    VideoUtils.getInstance().addVideoMessage("绑定控件成功");
                    // Binding confirmed by the server is the trigger for setting video parameters
                    // and placing the call.
                    beginCallAndSetParas();
                    break;
                case WHAT_BINDING_FAIL:
                    Log.e("Video", "绑定控件失败");
                    bindWighted = false;
                    VideoUtils.getInstance().addVideoMessage("绑定控件失败");

                    isFail();//视频连接失败
                    handler.sendEmptyMessage(WHAT_CHECK_STATE_INIT);
                    // After a binding failure the WAS registration is undone so that a new attempt
                    // can register again.
                    VideoUtils.getInstance().getExec().execute(new UnRegistWASThread(ExploreVideoActivity.this));
                    break;

                case WHAT_BEGIN_CALL_OUT:
                    Map<String, String> qResultMap = (Map<String, String>) msg.obj;
                    // beginCall returns its result code as text under "qresult", parsed here to
                    // choose the outcome.
                    int qResult = Integer.valueOf(qResultMap.get("qresult"));
                    Log.e("Video", "qResult======" + qResult);
                    VideoUtils.getInstance().addVideoMessage("呼叫结果码：" + qResult + ":" + getQresult(qResult));


                    // Only 999 counts as success; every other code uploads the log as an
                    // exception.
                    if (999 == qResult) {//排队成功
                        isSuccess();
                        ToastUtil.msg(getQresult(qResult));
                    } else {
                        isFail();//视频连接失败
                        if (-2 == qResult) {
                            ToastUtil.msg("网络异常");
                            handler.sendEmptyMessage(WHAT_CHECK_STATE_INIT);
                        } else if (-1 == qResult) {
                            ToastUtil.msg("数据异常请重试");
                            handler.sendEmptyMessage(WHAT_CHECK_STATE_INIT);
                            // Clearing inited makes the next init pass start again from the
                            // video-variable request.
                            inited = false;//重新初始化
                        } else {
                            String tmp = getQresult(qResult);
                            Log.i(TAG, "tmp=====" + tmp);
                            // Unknown codes give null from getQresult and show nothing; known ones
                            // are suppressed after a successful cancel.
                            if (tmp != null && !"".equals(tmp) && !hasCancel) {
                                ToastUtil.msg(tmp);
                            }
                            // 1002 shows its message and, like -1, forces a full re-initialisation
                            // next time.
                            if (1002 == qResult) {//重新初始化
                                inited = false;
                            }
                        }
                    }
                    break;
                case WHAT_CHECK_CURRENT_QUEUE:

                    // Refreshes only the person count; a null count is shown as "0".
                    GetVideoCheckResponse obj = (GetVideoCheckResponse) msg.obj;

                    String person = "0";
                    if (obj.getQueuecnt() != null) {
                        person = obj.getQueuecnt();
                    }
                    if (personNumber != null) {
                        personNumber.setText(person);
                    }
                    break;


                case WHAT_CHECK_STATE_LOADING:
                    break;
                case WHAT_CHECK_STATE_INIT:
                    break;
            }
        }
    };

    /**
     * Registers with the UWC client on the shared executor using vcid and the user's mobile
     * number; a return of 0 means success and anything else failure.
     */
    private class RegisteredThread extends Thread {

        @Override
        public void run() {
            super.run();

            HashMap<String, String> params = new HashMap<>();
            params.put("vcid", vcid);
            params.put("uid", ClientAppInfo.getInstance().getMobile());
            // "encrypt" is sent as the fixed string "1" with every registration.
            params.put("encrypt", "1");

            UwcClient uwcClient = UwcClientFactory.getUwcClient(ExploreVideoActivity.this);
            int ret = uwcClient.regist(params);
            if (ret == 0) {
                handler.sendEmptyMessage(WHAT_REGISTERED_END);
            } else {
                handler.sendEmptyMessage(WHAT_REGISTERED_FAIL);
            }
        }
    }

    /**
     * Builds the two user-data strings and the call parameters, starts the queue check on the main
     * thread, then places the call and posts its result map back as WHAT_BEGIN_CALL_OUT.
     */
    private class BeGinCallThread extends Thread {

        @Override
        public void run() {
            super.run();

            RegistInfoEntity mRegistInfo = (RegistInfoEntity) getIntent().getSerializableExtra("caseinfo");

            StringBuilder stringlossid = new StringBuilder();
            if (mRegistInfo != null) {
                List<LossItemDtoResponseModel> lossItemList = mRegistInfo.getLossItemList();

                // Collects the ids of loss items whose status is "0", separated by commas; with
                // items L1 and L2 both at "0" the result is "L1,L2".
                for (int i = 0; lossItemList != null && i < lossItemList.size(); i++) {
                    if ("0".equals(lossItemList.get(i).getLossUStatus())) {//状态为"0"的标的id
                        stringlossid.append(lossItemList.get(i).getLossId());
                        if (i != lossItemList.size() - 1) {
                            stringlossid.append(",");
                        }
                    }
                }
            }

            String tec_auth_phone = SysVarsManager.getString("tec_auth_phone", "");
            // Fields are joined with "^" in a fixed order; with vcid "1", skill "S", case "C", an
            // empty auth phone and ids "L1,L2" it reads "1^S^C^2^^L1,L2".
            String userdata = (vcid + "^" + mRegistInfo.getSkillID() + "^" + mRegistInfo.getCaseNo()) + "^" + 2 + "^" + tec_auth_phone + "^" + stringlossid;
            Log.e("Video", "userdata===" + userdata);
            String user_data = "";
            // With an agent id the fixed data also names that agent, for example
            // "JZ=S;PP=2;FQ=1;AGENTID=A;AGTIDFLAG=0;"; without one it stops after "FQ=1;".
            if (mRegistInfo.getAgtID() != null && !"".equals(mRegistInfo.getAgtID())) {
                user_data = ("JZ=" + mRegistInfo.getSkillID() + ";PP=" + 2 + ";FQ=" + vcid + ";" + "AGENTID=" + mRegistInfo.getAgtID() + ";AGTIDFLAG=" + 0 + ";");
            } else {
                user_data = ("JZ=" + mRegistInfo.getSkillID() + ";PP=" + 2 + ";FQ=" + vcid + ";");
            }

            Log.e("Video", "fixuserdata====" + user_data);
            HashMap<String, String> params = new HashMap<>();
            params.put("accesscode", accesscode);
            params.put("servicekey", servicekey);
            params.put("skillno", mRegistInfo.getSkillID());
            params.put("priority", "1");//排队优先级
            params.put("userdata", userdata);
            params.put("fixuserdata", user_data);

            // The queue-check request goes out from the main thread, while beginCall continues on
            // this worker thread.
            runOnUiThread(new Runnable() {//视频排队查询
                @Override
                public void run() {
                    checkVideoCase();
                }
            });

            VideoUtils.getInstance().addVideoMessage("beginCall");
            VideoUtils.getInstance().addVideoMessage("accesscode:" + accesscode);
            VideoUtils.getInstance().addVideoMessage("servicekey:" + servicekey);
            VideoUtils.getInstance().addVideoMessage("skillno:" + mRegistInfo.getSkillID());
            VideoUtils.getInstance().addVideoMessage("priority:" + "1");
            VideoUtils.getInstance().addVideoMessage("userdata:" + userdata);
            VideoUtils.getInstance().addVideoMessage("fixuserdata:" + user_data);

            UwcClient client = UwcClientFactory.getUwcClient(getApplicationContext());
            // The result map is passed to the handler unchanged; WHAT_BEGIN_CALL_OUT reads its
            // "qresult" entry.
            Map<String, String> qResultMap = client.beginCall(params);

            Message message = handler.obtainMessage();
            message.what = WHAT_BEGIN_CALL_OUT;
            message.obj = qResultMap;
            handler.sendMessage(message);
        }
    }

    /**
     * Calls cancelCall on the shared executor; codes 0, -1 and -4 show a message and close the
     * screen.
     */
    private class CancelCallThread extends Thread {

        @Override
        public void run() {
            super.run();

            VideoUtils.getInstance().addVideoMessage("挂掉呼叫电话");

            UwcClient client = UwcClientFactory.getUwcClient(getApplicationContext());
            int ret = client.cancelCall();
            switch (ret) {
                case 0:
                    // Set before finish so that a call result arriving after a successful cancel
                    // does not toast its failure text.
                    hasCancel = true;
                    VideoUtils.getInstance().addVideoMessage("挂掉呼叫电话结束");
                    Toast.show("取消成功");
                    finish();
                    break;
                case -1:
                    Toast.show("缺少必要参数");
                    finish();
                    break;
                case -4:
                    Toast.show("网络电话离线");
                    finish();
                    break;
                // -5 means the call is still connecting; the screen stays open so the user can try
                // again.
                case -5:
                    Toast.show("正在连线，请稍后重试");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 呼叫结果码对应的提示，未知结果码返回 null
     */
    private String getQresult(int qResult) {
        // Maps call result codes to user-facing text; any code not listed returns null, which the
        // handler checks before showing a toast.
        String tmp = null;
        switch (qResult) {
            case 1:
                tmp = "排队成功，转接座席失败";
                break;
            case 2:
                tmp = "排队超时";
                break;
            case 3:
                tmp = "无座席在线";
                break;
            case 10:
                tmp = "排队失败";
                break;
            case 999:
                tmp = "排队成功接入座席";
                break;
            case 1000:
                tmp = "其它异常";
                break;
            case 1001:
                tmp = "超过该虚中心会话限制";
                break;
            case 1002:
                tmp = "呼叫用户失败";
                break;
            case 1003:
                tmp = "排队前用户挂机";
                break;
            case 1004:
                tmp = "坐席繁忙";
                break;
            case 1100:
                tmp = "转接IVR/IVVR成功";
                break;
            case 1101:
                tmp = "转接IVR/IVVR失败";
                break;
            case 1102:
                tmp = "转接IVR/IVVR前用户挂机";
                break;
            default:
                break;
        }
        return tmp;
    }
}
