/*
 * Shows an incoming-call screen with the caller's identifier, rings, vibrates and keeps the screen
 * on until the call is answered, rejected or ended by the peer. onCreate fills the label from the
 * "dstobj" extra, takes a wake lock, registers for the peer release broadcast, then starts the
 * repeating vibration and the looping ringtone. The answer button, the hangup button and the
 * release broadcast each stop sound and vibration and finish. onDestroy runs those stops again,
 * releases the wake lock and unregisters the receiver, so each stop helper has to tolerate being
 * called twice.
 */
package com.pelderio.smartvideophone.tianan.model.video.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.video.LogClass;
import com.pelderio.smartvideophone.tianan.model.video.SipPreference;
import com.pelderio.smartvideophone.tianan.model.video.service.UserPhoneService;
import com.talletia.ngcc.uwc.UwcClientFactory;
import com.talletia.ngcc.uwc.util.DateTimeUtil;

import java.util.HashMap;
import java.util.Map;

public class RingCallActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "RingCallActivity";
    /**
     * Caller identifier from the "dstobj" extra, which UserPhoneService fills from the
     * incoming-call message argument; it is null if the extra is absent.
     */
    private String dstobj;
    /**
     * Null whenever no ringtone is active: playsound creates it and playstop releases it and
     * resets it to null.
     */
    private MediaPlayer mediaPlayer = null;
    private TextView arecalls_phone;

    //以下用于振动部分
    private Vibrator vibrator;
    private PowerManager.WakeLock wakeLock;
    /**
     * Android reads the pattern as alternating off/on times starting with the wait before the
     * first pulse, so each cycle is 1000 ms still and then 1000 ms vibrating.
     */
    private final int EMG_VIBRATE_LENGTH = 1000;
    private final int EMG_VIBRATE_PAUSE = 1000;
    // Vibrate for 1000 ms and pause for 1000 ms.
    private final long[] mVibratePattern = {EMG_VIBRATE_LENGTH,
            EMG_VIBRATE_PAUSE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance();
        setContentView(R.layout.ring_activity_layout);
        // The view is set up first so the caller label is visible while ringing starts.
        initView();
        acqureWakeLockOn();
        // The receiver is registered before ringing begins, so a peer hangup that arrives during
        // setup still ends the screen.
        registerBroadcastForReceiveEndcall();
        vibratorstart();
        playsound();

    }


    private void initView() {
        Intent it = getIntent();
        dstobj = it.getStringExtra("dstobj");
        arecalls_phone = (TextView)findViewById(R.id.ring_call_phone);
        arecalls_phone.setText(dstobj);
        findViewById(R.id.arecalls_callback_answer).setOnClickListener(this);
        findViewById(R.id.arecalls_callback_hangup).setOnClickListener(this);


    }

    /**
     * 重写按下返回键触发的方法，屏蔽返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen can only be left through answer,
        // hangup, the release broadcast or the system destroying it; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //什么都不做
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arecalls_callback_answer://点击接听
                // When recording is enabled, the client is given a file name before answerCall:
                // the current time formatted to the millisecond (17 digits) followed by ".mp4".
                if (SipPreference.getInstance(this).getNeedRecrodMedia()) {
                    HashMap uwcData =new HashMap();
                    uwcData.put("recordfilename", DateTimeUtil.getCurrentTime("yyyyMMddHHmmssSSS") + ".mp4");
                    UwcClientFactory.getUwcClient(getApplicationContext()).setUWCData(uwcData);
                }
                UwcClientFactory.getUwcClient(getApplicationContext()).answerCall();
                // Sound and vibration are stopped before finish; onDestroy repeats both calls, and
                // the null checks make the second calls do nothing.
                playstop();
                vibratestop();
                finish();
                break;
            case R.id.arecalls_callback_hangup://挂断
                // Rejecting goes through the same client that answerCall uses; the screen then
                // closes the same way as after answering.
                UwcClientFactory.getUwcClient(getApplicationContext()).rejectCall();
                playstop();
                vibratestop();
                finish();
                break;

        }
    }


    /**
     * 铃声播放，整个循环，除非通话，一致响，直到接听
     */
    private void playsound() {
        Uri bellUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);  //从系统读取默认铃声
        // A player is only built when none exists; otherwise the existing one is restarted.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // If setup fails, the exception is logged and the player stays unprepared; start has
            // its own try so a failure there is logged too, and the screen stays open without
            // sound.
            try {
                mediaPlayer.setDataSource(this, bellUri);
                // The stream type has to be set before prepare to take effect, and STREAM_RING
                // follows the ringer volume.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING); //设置为铃声模式，即通过外放传出，而不是听筒等
                // Looping keeps the tone playing until playstop runs.
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                LogClass.getLogInstance().PrintExceptionStackTrace("Ring", e);
            }
        }
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            LogClass.getLogInstance().PrintExceptionStackTrace("Ring", e);

        }
    }

    /**
     * 接听、挂断或结束界面时停止铃声
     */
    private void playstop() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException if the player never reached a playable state;
                // catching it lets release still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                LogClass.getLogInstance().PrintExceptionStackTrace("Ring", e);

            }
            mediaPlayer.release();
            // Resetting to null makes later calls, such as the one in onDestroy after finish, skip
            // the block.
            mediaPlayer = null;
        }
    }

    /**
     * 开始振动，按照一定的震动模式
     */
    private void vibratorstart() {

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Repeat index 0 restarts the pattern from its first entry, so vibration continues until
        // cancel.
        vibrator.vibrate(mVibratePattern, 0);
    }

    /**
     * 接听、挂断或结束界面时停止振动
     */
    private void vibratestop() {
        // The null check and reset let onDestroy call this again after a button already did.
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    private void acqureWakeLockOn() {

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright, ACQUIRE_CAUSES_WAKEUP turns it on at
        // acquire, and ON_AFTER_RELEASE keeps it lit briefly after release.
        wakeLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "incommingcall");
        // Without reference counting, the single release in onDestroy undoes the acquire no matter
        // how often acquire was called.
        wakeLock.setReferenceCounted(false);
        // Acquired with no timeout, so the lock is held until releaseWakeLock runs in onDestroy.
        wakeLock.acquire();

    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    /**
     * Fires on UserPhoneService's peer-hangup broadcast; it only stops local ringing and closes,
     * without calling rejectCall.
     */
    private BroadcastReceiver mEndcallReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "endcall receiver");
            vibratestop();
            playstop();
            finish();
        }
    };

    /**
     * 注册广播接收器，收到挂断广播后结束本 activity
     */
    private void registerBroadcastForReceiveEndcall() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserPhoneService.BROAD_CAST_SIPPHONE_RELEASE_CALL);
        // Registered on this activity; the unregister in onDestroy must run exactly once, because
        // unregistering an unknown receiver throws IllegalArgumentException.
        registerReceiver(mEndcallReceiver, intentFilter);
    }

    /**
     * 反注册挂断广播接收器
     */
    private void unregisterBroadcastForReceiveEndcall() {
        unregisterReceiver(mEndcallReceiver);
    }

    @Override
    protected void onDestroy() {
        playstop();
        vibratestop();
        releaseWakeLock();
        unregisterBroadcastForReceiveEndcall();
        super.onDestroy();
    }
}
