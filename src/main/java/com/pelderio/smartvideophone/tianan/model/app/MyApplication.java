/*
 * Sets up the app's main process: request base URLs and client codes, crash reporting, video,
 * location, image loading, picture watermarks and a receiver that shows push messages in a dialog.
 * ImagesUtils and ImageAndVideoFileTools call back into this object for watermark text, the
 * watermark icon and file timestamps. A server clock is kept in currentTime: checkNetTime asks the
 * server for its date, onSuccess stores it as epoch milliseconds, and a one-second timer advances
 * it. getMessageTwo and getTimeForFile use that clock once it is non-negative and fall back to the
 * device clock before then. tokenInvalid wipes the saved user data and shows a dialog that leads
 * to LoginActivity.
 */
package com.pelderio.smartvideophone.tianan.model.app;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;

import com.pelderio.smartvideophone.tianan.Manifest;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.login.activity.LoginActivity;
import com.pelderio.smartvideophone.tianan.model.login.dialog.TokenMessageDialog;
import com.pelderio.smartvideophone.tianan.model.main.request.GetNetworkTimeRequest;
import com.pelderio.smartvideophone.tianan.model.main.request.GetNetworkTimeResponse;
import com.pelderio.smartvideophone.tianan.utils.LocalImageHelper;
import com.pelderio.smartvideophone.tianan.utils.LocationUtil;
import com.pelderio.smartvideophone.tianan.utils.VideoUtils;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.common.dialog.PushDialog;
import com.igexin.sdk.PushManager;
import com.dalvitec.data.library.control.DataControl;
import com.dalvitec.data.library.control.HandleControl;
import com.dalvitec.data.library.control.IDataBackListener;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.DataUtils;
import com.dalvitec.data.utils.ImageAndVideoFileTools;
import com.dalvitec.data.utils.ImagesUtils;
import com.dalvitec.data.utils.LocationUtils;
import com.dalvitec.data.utils.ModelParser;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MyApplication  extends DataApplication
implements ImagesUtils.IUserNetTime,IDataBackListener,ImagesUtils.IWaterIcon,ImagesUtils.IMessageOne,
ImagesUtils.IMessageTwo,ImagesUtils.IMessageThree,ImagesUtils.IMessageFour,ImageAndVideoFileTools.IImageAndFileTime {
    /**
     * Assigned only in mainProcessInit, so getInstance returns null before that call.
     */
    private static MyApplication mInstance;
    public final static String TOAST_ACTION_TO_APP = "TOAST_ACTION_TO_APP";
    private static StringBuffer videoMessage;
    public boolean peerhup = false; // 是否挂断了

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public void init() {
        initNet = true;
    }

    /**
     * Image loads get memory and disk caching by default and run below normal thread priority.
     * Only one size per image is kept in memory, weakly referenced. Disk files are named by MD5
     * hash, and queued tasks run LIFO so the newest request loads first.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(config);
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Acts only when the "newsMessage" extra is non-empty; it fills the push dialog and keeps the
     * intent, but shows the dialog only if an activity currently has window focus.
     */
    private BroadcastReceiver messageBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (!TextUtils.isEmpty(intent.getStringExtra("newsMessage"))) {
                PushDialog.getInstance().getMessageTitleTxt().setText("消息");
                PushDialog.getInstance().setMessageContentTxt(intent.getStringExtra("newsMessage"));
                PushDialog.getInstance().registerLastMessageIntent(intent);
                if (BaseActivity.currentWindowFocus) {
                    PushDialog.getInstance().loading();
                }
            }
        }
    };

    /**
     * Scans the running processes for the pid; returns null if the list is unavailable or no entry
     * matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void tokenInvalid(String errMsg) {
        ClientAppInfo.getInstance().clearAll();
        BaseResponse res = ModelParser.instance().toModel(errMsg, BaseResponse.class);
        showTokenDialog(res.getExtMessage());
    }


    @Override
    protected void mainProcessInit() {
        super.mainProcessInit();
        mInstance = this;
        DataControl.getInstance().init(LoginUrl.getInstance().getUrl());
        DataControl.getInstance().init(SurveyUrl.ET_URL);
        ClientAppInfo.getInstance().setProjectCode("C");
        ClientAppInfo.getInstance().setTokenErrCode("03,-2");
        ClientAppInfo.getInstance().notifyClientInfoChanged();
        ClientAppInfo.getInstance().setCompanyCode("TIANAN");

        CrashReport.initCrashReport(this, "BUGLY_APP_ID", false);

        //视频初始化
        VideoUtils.getInstance().initApp(this);
        {//获取地理位置的时候 写的部分
            LocationUtil.getInstance().checkLocation();
        }

        //加载图片用的
        initImageLoader(this);
        LocalImageHelper.init(this);
        init();


        //图片添加水印涉及的地方
        task = new TimerTask() {

            @Override
            public void run() {
                currentTime+=1000;
            }
        };
        // First tick after 1000 ms, then every 1000 ms.
        timer.schedule(task, 1000, 1000);
        /**
         * 图片水印接口
         */
        ImagesUtils.getInstance().setWaterIcon(this);
        ImagesUtils.getInstance().setMessageOne(this);
        ImagesUtils.getInstance().setMessageTwo(this);
        ImagesUtils.getInstance().setMessageThree(this);
        ImagesUtils.getInstance().setMessageFour(this);
        ImageAndVideoFileTools.getInstance().setImageAndFileTime(this);
        // Asynchronous; until a reply arrives, currentTime stays negative and watermarks use
        // device time.
        checkNetTime();
        // message 注册
        IntentFilter messageIntentFilter = new IntentFilter();
        // The action is prefixed with the package name, and only senders holding the tianan
        // permission can deliver it.
        messageIntentFilter.addAction(DataApplication.getContext().getPackageName() + "BROADCAST_MESSAGE_DIALOG");
        registerReceiver(messageBroadcastReceiver, messageIntentFilter, Manifest.permission.tianan, null);
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
    }

    @Override
    protected void mainProcessExit() {
        super.mainProcessExit();

        if (messageBroadcastReceiver != null) {
            unregisterReceiver(messageBroadcastReceiver);
            messageBroadcastReceiver = null;
        }

    }


    /**
     * Uses the external cache directory when external storage is mounted, otherwise internal
     * cache; creates it if missing and returns its absolute path.
     */
    public String getCachePath(){
        // 获取缓存路径
        String cachepath=null;
        boolean fag= Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File cpath=null;//定义file对象
        //判断sd卡是否存在
        if(fag){//sd卡存在
            cpath=getExternalCacheDir();
        }else{//sd卡不存在
            cpath=getCacheDir();
        }
        if(!cpath.exists())
            cpath.mkdirs();
        cachepath=cpath.getAbsolutePath();
        return cachepath;
    }

    //水印最后一行传输方式信息
    @Override
    public String getMessageFour() {
        return "Android";
    }

    //水印里的用户账号
    @Override
    public String getMessageOne() {
        return ClientAppInfo.getInstance().getUserAccount();
    }

    //水印定位信息
    @Override
    public String getMessageThree() {
        String location = LocationUtils.getInstance().getLocation();
        if("获取位置信息失败".equals(location))
            return location;
        return "GPS(" + location + ")";
    }

    /*
    水印网络时间
     */
    @Override
    public String getMessageTwo() {

        Time time = new Time();
        time.setToNow();
        boolean netTime = checkCurrentTime();
        if (netTime) {
            lastCurrentTime = getNetTime();
            time.set(lastCurrentTime);
        }
        StringBuffer timeBuffer = new StringBuffer("");
        timeBuffer.append(time.year);
        timeBuffer.append(".");
        timeBuffer.append((time.month + 1));
        timeBuffer.append(".");
        timeBuffer.append(time.monthDay);
        timeBuffer.append("  ");

        if (time.hour < 10) {
            timeBuffer.append("0" + time.hour);
        } else {
            timeBuffer.append(time.hour);
        }
        timeBuffer.append(":");

        if (time.minute < 10) {
            timeBuffer.append("0" + time.minute);
        } else {
            timeBuffer.append(time.minute);
        }
        timeBuffer.append(":");
        if (time.second < 10) {
            timeBuffer.append("0" + time.second);
        } else {
            timeBuffer.append(time.second);
        }

        if (netTime) {
            timeBuffer.append("(c)");
        } else {
            timeBuffer.append("(s)");
        }

        return timeBuffer.toString();
    }

    /*
    网络时间
     */
    @Override
    public long getNetTime() {
        return this.currentTime;
    }
    /*
    水印的小图标
     */
    @Override
    public Bitmap getWaterIcon() {
        return ImagesUtils.readBitMap(this.getContext(), R.mipmap.taibao_photo_icon);
    }

    private long lastCurrentTime;
    private boolean initNet;
    /**
     * currentTime starts at Long.MIN_VALUE, so timer ticks alone keep it negative; even a full day
     * adds only 86,400,000 ms. It turns non-negative only after onSuccess stores a server date.
     */
    private boolean checkCurrentTime() {

        if (currentTime >= 0) {

            return true;
        }
        return false;
    }

    /**
     * Epoch milliseconds of the server clock once set; before that a negative counter.
     */
    private long currentTime = Long.MIN_VALUE;

    private final Timer timer = new Timer();
    private TimerTask task;

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Stops the clock ticks and releases the ImagesUtils singleton.
        timer.cancel();
        ImagesUtils.getInstance().unInstance();
    }

    /**
     * Posts to RegistInfonew + "getRemoteDate.action" with no loading UI, with this object
     * receiving the reply.
     */
    private void checkNetTime() {
        GetNetworkTimeRequest request = new GetNetworkTimeRequest();
        request.setDateFormatType("yyyy-MM-dd HH:mm:ss");
        HandleControl.getInstance().sendRequest(SurveyUrl.RegistInfonew + "getRemoteDate.action", request,
                GetNetworkTimeResponse.class, null, this, LoadingStyle.NOTHING, null);
    }

    @Override
    public void onFail(BaseRequest base) {

    }

    @Override
    public void onSuccess(BaseRequest base, BaseResponse result) {
        if(result instanceof GetNetworkTimeResponse) {
            GetNetworkTimeResponse response = (GetNetworkTimeResponse) result;
            String date = response.getNowDate();
            if (!TextUtils.isEmpty(date)) {
                currentTime = DataUtils.strToDateFull(date).getTime();
            }
        }
    }

    /*
    图片的时间
     */
    @Override
    public  String getTimeForFile(){
        String result = "";
        String str = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(str,Locale.getDefault());
        Date date = new Date();
        if (checkCurrentTime()) {
            lastCurrentTime = getNetTime();
            date.setTime(lastCurrentTime);
        }
        result = sdf.format(date);
        return result;
    }

    /**
     * The button hides the dialog and opens LoginActivity. NEW_TASK is needed to start it from the
     * application context, and CLEAR_TASK removes the existing activities so Back cannot return to
     * them.
     */
    private void showTokenDialog(String message) {
        TokenMessageDialog.getInstance().getMessageTxt().setText(message);
        TokenMessageDialog.getInstance().getBottomBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                TokenMessageDialog.getInstance().hide();
                // token失效，跳转到登录界面
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(getApplicationContext(), LoginActivity.class);
                startActivity(intent);


            }
        });
        TokenMessageDialog.getInstance().show();
    }







}
