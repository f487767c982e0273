/*
 * Background service that turns the UWC client's call events into UI actions. onCreate registers a
 * listener filtered to nine message types: an incoming call opens RingCallActivity with the caller
 * argument, a connection opens CallingActivity with the media type, and peer hangup, info and
 * reset messages become broadcasts. An option timeout is handed to a Handler that shows a toast.
 * The shared MyApplication.peerhup flag is set on hangup and cleared on connect. onDestroy removes
 * the listener, and START_STICKY asks the system to recreate the service after it is killed.
 */
package com.pelderio.smartvideophone.tianan.model.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.video.LogClass;
import com.pelderio.smartvideophone.tianan.model.video.activity.CallingActivity;
import com.pelderio.smartvideophone.tianan.model.video.activity.RingCallActivity;
import com.pelderio.smartvideophone.tianan.utils.VideoUtils;
import com.talletia.ngcc.uwc.UwcClientFactory;
import com.talletia.ngcc.uwc.message.OnMessageListener;
import com.talletia.sipphone.message.MessageType;
import com.talletia.sipphone.message.MessageTypeFilter;

public class UserPhoneService extends Service {
    /**
     * Tag used for both LogClass and Logcat output from this service.
     */
    private static final String TAG = "ExploreVideoActivity";

    /**
     * 广播Action，收到通知信息时发送。
     */
    public final static String BROAD_CAST_SIPPHONE_INFO = "com.talletia.ngcc.sipphone.info.home_message";

    public final static String BROAD_CAST_SIPPHONE_MY_RELEASE_CALL = "BROAD_CAST_SIPPHONE_MY_RELEASE_CALL";
    /**
     * 广播Action，对方挂断时发送，RingCallActivity收到后结束。
     */
    public final static String BROAD_CAST_SIPPHONE_RELEASE_CALL = "com.talletia.ngcc.sipphone.release.call";

    /**
     * Sent with no extras when a NOTIFY_RESET message arrives.
     */
    public final static String BROAD_CAST_SIPPHONE_RESET = "com.talletia.ngcc.sipphone.info.reset";
    /**
     * Extra key holding the connected message's argument on the CallingActivity intent.
     */
    public final static String MEDIATYPE = "mediatype";
    /**
     * Extra key holding the info message text on the BROAD_CAST_SIPPHONE_INFO broadcast.
     */
    public static final String INFOMESSAGE = "InfoMessage";
    /**
     * The same key RingCallActivity reads to show the caller.
     */
    public static final String DSTOBJ = "dstobj";

    /**
     * Kept as a field so onDestroy can remove the same instance it registered.
     */
    private OnMessageListener onMessageListener;
    @Override
    public void onCreate() {
        super.onCreate();
        VideoUtils.getInstance().addVideoMessage("serviceCreate");
        // The listener only receives the types added here.
        MessageTypeFilter messageTypeFilter = new MessageTypeFilter();
        messageTypeFilter.addMessageType(MessageType.NOTIFY_INCOMING_CALL);
        messageTypeFilter.addMessageType(MessageType.NOTIFY_PEER_CANCELED);
        messageTypeFilter.addMessageType(MessageType.NOTIFY_PEER_HANGUP);

        messageTypeFilter.addMessageType(MessageType.NOTIFY_CONNECTERR);
        messageTypeFilter.addMessageType(MessageType.NOTIFY_CONNECTED);
        messageTypeFilter.addMessageType(MessageType.NOTIFY_INFO_MSG);
        messageTypeFilter.addMessageType(MessageType.NOTIFY_RESET);
        messageTypeFilter.addMessageType(MessageType.NOTIFY_OPTION_TIMEOUT);
        messageTypeFilter.addMessageType(MessageType.NOTIFY_LOSS_PACKET);
        onMessageListener = new OnMessageListener() {
            @Override
            public void onMessage(com.talletia.sipphone.message.Message uwcMessage) {
                LogClass.getLogInstance().addLog(TAG, String.format("APP <<< onMessage %d", uwcMessage.getType().getType()));
                Log.d(TAG, String.format("APP <<< onMessage %d", uwcMessage.getType().getType()));
                VideoUtils.getInstance().addVideoMessage("接收消息类型Type:" + uwcMessage.getType().getType());
                Log.e("home_message", uwcMessage.getType() + "");
                // A fresh intent is built for each message; each handled branch gives it either a
                // target class or a broadcast action.
                Intent customIntent = new Intent();

                // NOTIFY_PEER_CANCELED, NOTIFY_CONNECTERR and NOTIFY_LOSS_PACKET pass the filter
                // but match no case, so they are only logged.
                switch (uwcMessage.getType()) {
                    case NOTIFY_INCOMING_CALL:
                        VideoUtils.getInstance().addVideoMessage("呼入动作");
                        customIntent.setClass(UserPhoneService.this, RingCallActivity.class);
                        customIntent.putExtra(DSTOBJ, uwcMessage.getArg());
                        // NEW_TASK is required when a Service, not an Activity, starts an
                        // activity.
                        customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UserPhoneService.this.startActivity(customIntent);
                        break;

                    case NOTIFY_PEER_HANGUP:
                        VideoUtils.getInstance().addVideoMessage("挂断动作");
                        // The flag is set before the broadcast goes out, so receivers that check
                        // it already see true.
                        MyApplication.getInstance().peerhup = true;
                        Log.e("GUA","挂断");
                        // RingCallActivity listens for this action and closes its ringing screen.
                        customIntent.setAction(BROAD_CAST_SIPPHONE_RELEASE_CALL);
                        UserPhoneService.this.sendBroadcast(customIntent);
                        break;
                    case NOTIFY_CONNECTED:
                        VideoUtils.getInstance().addVideoMessage("视频连接动作");
                        LogClass.getLogInstance().addLog(TAG, String.format("APP <<< GET_MEDIATYPE %s", uwcMessage.getArg()));
                        // Cleared on connect so a new call does not inherit the previous call's
                        // hangup state.
                        MyApplication.getInstance().peerhup = false;

                        customIntent.setClass(UserPhoneService.this, CallingActivity.class);
                        customIntent.putExtra(MEDIATYPE, uwcMessage.getArg());
                        customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UserPhoneService.this.startActivity(customIntent);
                        break;
                    case NOTIFY_INFO_MSG:
                        VideoUtils.getInstance().addVideoMessage("通知信息");
                        customIntent.setAction(BROAD_CAST_SIPPHONE_INFO);
                        customIntent.putExtra(INFOMESSAGE, uwcMessage.getArg());
                        UserPhoneService.this.sendBroadcast(customIntent);
                        break;
                    case NOTIFY_RESET:
                        VideoUtils.getInstance().addVideoMessage("重置");
                        customIntent.setAction(BROAD_CAST_SIPPHONE_RESET);
                        UserPhoneService.this.sendBroadcast(customIntent);
                        break;

                    case NOTIFY_OPTION_TIMEOUT:
                        VideoUtils.getInstance().addVideoMessage("超时");
                        // The toast is not shown here but posted as what=0 to the handler, which
                        // runs it on the handler's thread.
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        message.sendToTarget();
                        break;
                }

            }
        };
        // Registered last, once both the filter and the listener are complete.
        UwcClientFactory.getUwcClient(getApplicationContext()).addListener(messageTypeFilter, onMessageListener);

    }

    /**
     * The field is initialised when the service is constructed, which happens on the main thread,
     * so the Handler uses the main looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:

                    LogClass.getLogInstance().addLog(TAG, "Receive Option error timeout");
                    Toast.makeText(UserPhoneService.this, "检测到Option链路超时", Toast.LENGTH_LONG).show();
                    VideoUtils.getInstance().addVideoMessage("检测到Option链路超时");

                    break;


                default:
                    break;
            }

            // Returning true marks every message handled, so the Handler's own handleMessage is
            // never reached.
            return true;
        }
    });


    @Override
    public void onDestroy() {
        // Removing the listener stops the client from calling into this service after it is
        // destroyed.
        UwcClientFactory.getUwcClient(getApplicationContext()).removeListener(onMessageListener);
        VideoUtils.getInstance().addVideoMessage("serviceDestroy and call dispose()");
        LogClass.getLogInstance().addLog(TAG, "UserPhoneService onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Because the intent is never read, a null intent on sticky restart does no harm; what
        // gets the listener registered again is onCreate.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only ever started.
        return null;
    }
}
