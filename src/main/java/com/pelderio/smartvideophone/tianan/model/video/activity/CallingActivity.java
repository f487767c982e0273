/*
 * Runs the full-screen call screen for a video or voice call. onCreate builds the views, sizes the
 * local camera preview to the configured resolution and registers a receiver for call-control
 * broadcasts. Incoming info strings reach processInfo, which drives the camera, overlays and
 * snapshots and answers each command through the UwcClient. Snapshots, whether taken by button or
 * by a remote "screenshot" command, are handed to TakePicFinishThread for upload, which posts the
 * result back through the main-thread handler. Hang-up goes through ReleaseCall to finish(), and
 * onDestroy restores audio routing and tears down the player and receiver.
 */
package com.pelderio.smartvideophone.tianan.model.video.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.player.VideoRenderer;
import com.pelderio.smartvideophone.tianan.Manifest;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.video.LogClass;
import com.pelderio.smartvideophone.tianan.model.video.SipPreference;
import com.pelderio.smartvideophone.tianan.model.video.thread.UnRegistWASThread;
import com.pelderio.smartvideophone.tianan.model.video.view.AlwaysMarqueeTextView;
import com.pelderio.smartvideophone.tianan.model.video.view.CameraView;
import com.pelderio.smartvideophone.tianan.model.video.view.DrawImageView;
import com.pelderio.smartvideophone.tianan.model.video.view.RotateImageView;
import com.pelderio.smartvideophone.tianan.utils.DateUtil;
import com.pelderio.smartvideophone.tianan.utils.VideoUtils;
import com.talletia.ngcc.uwc.UwcClient;
import com.talletia.ngcc.uwc.UwcClientFactory;
import com.talletia.ngcc.uwc.util.UploadUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 视频通话
 *
 */
public class CallingActivity extends Activity {
    private static final String TAG = "FragmentCallingActivity";
    /**
     * Set to true in onCreate and back to false at the end of onDestroy, so it is true while an
     * instance of this screen is alive; being static, it is shared by every instance.
     */
    public static boolean isReset = false;

    private FrameLayout videoArea;
    private SurfaceView localCameraSurfaceView;
    private GLSurfaceView remoteVideoSurfaceView;
    private VideoRenderer videoRender;
    private DrawImageView rectView = null;
    private RotateImageView imgArrow = null;
    private AlwaysMarqueeTextView txtMessage = null;
    /**
     * Screen pixels per camera pixel, computed in onCreate from the fitted preview size;
     * rectdisplay coordinates are scaled by it so the drawn rectangle lines up with the preview.
     */
    private float viewScale = 0;
    /**
     * Read from the launching intent's "mediatype" extra; only the value "2" turns on the video
     * area and camera.
     */
    private String mediatype;
    private ImageView imgSpeechMode;
    private ImageView imgVoice;
    private ImageView flashlightBtn;
    private ImageView localSnapshotBtn;

    private CameraView cameraView = null;

    private MyApplication application;
    private UwcClient client;
    private AudioManager audioManager;

    /**
     * Created lazily by shootSound and released in onDestroy.
     */
    private MediaPlayer shootMP;

    /**
     * Invoked by CameraView once the camera opens or fails; on success it sets the saved picture
     * size from the same resolution level used elsewhere in this class.
     */
    private CameraView.CameraReadyCallback callback = new CameraView.CameraReadyCallback() {
        @Override
        public void onCameraReady() {
            SipPreference sp = SipPreference.getInstance(CallingActivity.this);
            int configLevel = sp.getResolutionType();
            // -1 means no level stored; 12 is used as the default, matching initCamera.
            if (configLevel == -1) {
                configLevel = 12;
            }
            int width;
            int height;
            switch (configLevel) {
                case 11:
                    width = CameraView.LOW_RESOLUTION_WIDTH;
                    height = CameraView.LOW_RESOLUTION_HEIGHT;
                    break;
                case 12:
                    width = CameraView.MIDDLE_RESOLUTION_WIDTH;
                    height = CameraView.MIDDLE_RESOLUTION_HEIGHT;

                    break;
                case 13:
                    width = CameraView.HIGHT_RESOLUTION_WIDTH;
                    height = CameraView.HIGHT_RESOLUTION_HEIGHT;

                    break;
                // Unlike the layout sizing in onCreate, an unrecognised level here yields a 0x0
                // picture size.
                default:
                    width = 0;
                    height = 0;
                    break;
            }
            cameraView.setCameraViewPictureSize(width, height);
            VideoUtils.getInstance().addVideoMessage("设置照片像素：" + "width:" + width + "height:" + height);
            LogClass.getLogInstance().addLog(TAG, String.format("Application sava picture size (width,height) is (%d,%d)", width, height));
        }

        @Override
        public void onCameraError() {
            LogClass.getLogInstance().addLog(TAG, "Open camera failed for video call");
            VideoUtils.getInstance().addVideoMessage("设置照片像素：" + "摄像头设置失败");
            Toast.makeText(CallingActivity.this, "摄像头设置失败", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy; onReceive runs on the main thread, so
     * processInfo may touch views directly.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ends only this screen; it does not call client.releaseCall or send the local release
            // broadcast, unlike the reset branch.
            if ("com.talletia.ngcc.sipphone.release.call".equals(action)) {
                LogClass.getLogInstance().addLog(TAG, "End call receive");
                finish();
            } else if ("com.talletia.ngcc.sipphone.info.reset".equals(action)) {
                ReleaseCall();

            } else if ("com.talletia.ngcc.sipphone.info.home_message".equals(action)) {
                String data = intent.getStringExtra("InfoMessage");
                LogClass.getLogInstance().addLog(TAG, "infomessage receiver, string " + data);
                processInfo(data);
            }
        }
    };

    /**
     * Built in a field initializer, so it is bound to the thread constructing the activity, the
     * main thread; TakePicFinishThread posts 10 on upload success and 11 on failure so the toasts
     * are shown on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    LogClass.getLogInstance().addLog(TAG, "upload picture successful");
                    Toast.makeText(CallingActivity.this, "上传图片成功", Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    LogClass.getLogInstance().addLog(TAG, "upload picture failed");
                    Toast.makeText(CallingActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    });

    /**
     * Creates the CameraView only once; later calls keep the existing instance and its current
     * camera.
     */
    private void initCamera() {
        VideoUtils.getInstance().addVideoMessage("初始化摄像头");
        if (cameraView == null) {
            SipPreference sp = SipPreference.getInstance(this);
            int configLevel = sp.getResolutionType();
            VideoUtils.getInstance().addVideoMessage("传入摄像头清晰度类型" + (configLevel == -1 ? 12 : configLevel));
            // A stored level of -1 is replaced by 12 before it is passed in, the same default as
            // onCameraReady.
            cameraView = new CameraView(this, localCameraSurfaceView, configLevel == -1 ? 12 : configLevel);
            // Starts with camera 0; the remote "camera" command maps "back" to 0 and "front" to 1.
            cameraView.setFrontBackCamera(0);
            cameraView.setCameraReadyCallback(callback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VideoUtils.getInstance().addVideoMessage("视频界面接通");
        super.onCreate(savedInstanceState);

        // Raised before anything else can fail so other code sees the screen as active for the
        // rest of its life.
        isReset = true;

        // Window features must be requested before setContentView adds content, which is why these
        // calls precede it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        application = MyApplication.getInstance();
        client = UwcClientFactory.getUwcClient(getApplicationContext());
        setContentView(R.layout.layout_fragment_calling);
        // Registered early, but broadcasts are delivered on the main thread, so onReceive cannot
        // run until onCreate returns and every view field is assigned.
        registerBroadcastForReceiveEndcall();

        videoArea = (FrameLayout) findViewById(R.id.id_calling_video_area);
        localCameraSurfaceView = (SurfaceView) findViewById(R.id.id_calling_local_surface_camera);
        // Places the local preview surface above the remote GL surface so both are visible in the
        // shared video area.
        localCameraSurfaceView.setZOrderMediaOverlay(true);
        remoteVideoSurfaceView = (GLSurfaceView) findViewById(R.id.id_calling_remote_surface_camera);
        // The remote surface is an OpenGL ES 2.0 surface redrawn continuously by VideoRenderer;
        // nativeDestroyPlayer in onDestroy tears the player down.
        remoteVideoSurfaceView.setEGLContextClientVersion(2);
        videoRender = new VideoRenderer(this);
        remoteVideoSurfaceView.setRenderer(videoRender);
        remoteVideoSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        rectView = (DrawImageView) findViewById(R.id.id_calling_surface_rect);
        imgArrow = (RotateImageView) findViewById(R.id.id_calling_arrow_icon);
        txtMessage = (AlwaysMarqueeTextView) findViewById(R.id.id_calling_message_text);
        imgSpeechMode = (ImageView) findViewById(R.id.id_calling_speech_mode);
        imgVoice = (ImageView) findViewById(R.id.id_calling_voice);
        flashlightBtn = (ImageView) findViewById(R.id.id_calling_flashlight);
        localSnapshotBtn = (ImageView) findViewById(R.id.id_calling_local_snapshot);

        // audioManager is assigned later in onCreate, but clicks cannot arrive before onCreate
        // ends, so it is set by the time this runs.
        imgSpeechMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUtils.getInstance().addVideoMessage("手动切换麦克风");
                if (audioManager.isSpeakerphoneOn()) {
                    setSpeekOff();
                } else {
                    setSpeekOn();
                }
            }
        });
        // Toggles microphone mute; the icon's selected state mirrors "muted" through setVoiceMute
        // and setVoiceOn.
        imgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUtils.getInstance().addVideoMessage("手动切换扬声器");
                if (audioManager.isMicrophoneMute()) {
                    setVoiceOn();
                } else {
                    setVoiceMute();
                }
            }
        });
        // Reads the flash state again after the toggle so the icon shows what the camera actually
        // did, not what was requested.
        flashlightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean state = cameraView.isEnableFlashLight();
                cameraView.setFlashLight(!state);
                boolean state_after = cameraView.isEnableFlashLight();
                VideoUtils.getInstance().addVideoMessage("手动切换闪光灯");
                if (state_after) {
                    flashlightBtn.setImageResource(R.mipmap.id_calling_flashlight_on);
                } else {
                    flashlightBtn.setImageResource(R.mipmap.id_calling_flashlight_off);
                }
            }
        });

        // Local snapshot: builds a path under the client's "localpath" entry with a generated
        // name, takes the picture, then uploads it on a background thread.
        localSnapshotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Produces "<localpath>/<name>"; the name comes from getPicFileName.
                final String filePath = String.format(Locale.ENGLISH, "%s/%s", client.getUWCData().get("localpath"), getPicFileName());
                VideoUtils.getInstance().addVideoMessage("手动拍照");
                Log.i("FragmentCallingActivity", "localpath======" + client.getUWCData().get("localpath"));
                Log.i("FragmentCallingActivity", "filePath======" + filePath);
                cameraView.takePicture(filePath, new CameraView.CameraTakePictureFinishCallback() {
                    @Override
                    public void onCameraTakePictureFinish(final String filePath) {
                        VideoUtils.getInstance().addVideoMessage("拍照完成" + "filePath:" + filePath);
                        Log.e("filePath", filePath);
                        // vcid and date are read when the picture finishes, not when the button is
                        // pressed, and are embedded in the upload URL and the reply.
                        final String recerivevcid = client.getUWCData().get("vcid");
                        final String recerivedate = DateUtil.dateToDateStr(new Date());

                        TakePicFinishThread thread = new TakePicFinishThread(filePath, recerivevcid, recerivedate);
                        thread.start();

                    }
                });
            }
        });

        // Hidden by default; the mediatype check below shows it again only for video calls.
        videoArea.setVisibility(View.GONE);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        // The layout fallback for an unrecognised level is the high resolution, while initCamera
        // defaults -1 to 12.
        int type = SipPreference.getInstance(this).getResolutionType();
        int resolutionWidth = CameraView.HIGHT_RESOLUTION_WIDTH;
        int resolutionHeight = CameraView.HIGHT_RESOLUTION_HEIGHT;
        switch (type) {
            case 11:
                resolutionWidth = CameraView.LOW_RESOLUTION_WIDTH;
                resolutionHeight = CameraView.LOW_RESOLUTION_HEIGHT;
                break;
            case 12:
                resolutionWidth = CameraView.MIDDLE_RESOLUTION_WIDTH;
                resolutionHeight = CameraView.MIDDLE_RESOLUTION_HEIGHT;
                break;
            case 13:
                resolutionWidth = CameraView.HIGHT_RESOLUTION_WIDTH;
                resolutionHeight = CameraView.HIGHT_RESOLUTION_HEIGHT;
                break;

            default:
                resolutionWidth = CameraView.HIGHT_RESOLUTION_WIDTH;
                resolutionHeight = CameraView.HIGHT_RESOLUTION_HEIGHT;
                break;
        }
        // Fits the camera frame inside the screen while keeping its aspect ratio, centring it with
        // equal margins on the shorter side.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) localCameraSurfaceView
                .getLayoutParams();
        // Cross-multiplied widths compare the two aspect ratios without division: viewWidth >
        // surfaceWidth means the screen is relatively wider than the frame.
        int viewWidth = screenWidth * resolutionHeight;
        int surfaceWidth = screenHeight * resolutionWidth;
        int leftMargin = 0;
        int topMargin = 0;
        // Example: a 1920x1080 screen with a 640x480 frame gives 921600 > 691200, so width =
        // 691200/480 = 1440, height = 1080, viewScale = 1080/480 = 2.25 and leftMargin =
        // (1920-1440)/2 = 240.
        if (viewWidth > surfaceWidth) {
            viewWidth = surfaceWidth;
            params.width = viewWidth / resolutionHeight;
            params.height = screenHeight;
            viewScale = screenHeight * 1.0f / resolutionHeight;
            leftMargin = (screenWidth - params.width) / 2;
        } else {
            // Screen relatively taller or equal: fill the width, derive the height from the frame
            // ratio and split the spare height into equal top and bottom margins.
            params.width = screenWidth;
            params.height = viewWidth / resolutionWidth;
            viewScale = screenWidth * 1.0f / resolutionWidth;
            topMargin = (screenHeight - params.height) / 2;
        }

        params.leftMargin = leftMargin;
        params.rightMargin = leftMargin;
        params.topMargin = topMargin;
        params.bottomMargin = topMargin;

        localCameraSurfaceView.setLayoutParams(params);
        // The rectangle overlay gets exactly the same size and margins as the preview so
        // rectdisplay coordinates scaled by viewScale land on the preview.
        FrameLayout.LayoutParams rectParams = (FrameLayout.LayoutParams) rectView.getLayoutParams();
        rectParams.width = params.width;
        rectParams.height = params.height;
        rectParams.leftMargin = leftMargin;
        rectParams.rightMargin = leftMargin;
        rectParams.topMargin = topMargin;
        rectParams.bottomMargin = topMargin;
        rectView.setLayoutParams(rectParams);


        findViewById(R.id.id_calling_hangup_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReleaseCall();
            }
        });
        Intent i = getIntent();
        if (i != null) {
            mediatype = i.getStringExtra("mediatype");
        }

        LogClass.getLogInstance().addLog(TAG, String.format("Calling onCreate, Current calling media type %s", mediatype));

        // Only media type "2" opens the camera; any other value, including a missing extra, keeps
        // the video area hidden.
        if ("2".equals(mediatype)) {
            videoArea.setVisibility(View.VISIBLE);
            openVideoReady();
        } else {
            videoArea.setVisibility(View.GONE);
            closeVideoProcess();
        }

        // Obtained after the listeners and camera setup; the audio helpers return early while it
        // is null.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        //对方已挂机，不再连接语音通道
        if (application.peerhup) {
            // The peer already hung up: finish before the speakerphone is turned on and before the
            // success broadcast; onDestroy still runs the normal cleanup.
            finish();
            return;
        }
        // Calls start on speakerphone; the button's selected state is set to match.
        setSpeekOn();
        //通知视频连接成功
        sendBroadcast(new Intent("VIDEO_CONNECTION_SUCCESS"));

    }

    /**
     * Cleanup mirrors onCreate: release the click player, put the speakerphone off and the
     * microphone unmuted, destroy the native player, unregister the receiver and run
     * UnRegistWASThread on the shared executor.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shootMP != null) {
            shootMP.release();
        }

        VideoUtils.getInstance().addVideoMessage("视频界面关闭");
        Log.e("CallingActivity", "destory1");
        LogClass.getLogInstance().addLog(TAG, "Calling onDestroy");
        // AudioManager speaker and mute settings are device-wide, so they are reset here or they
        // would outlast the call.
        setSpeekOff();
        setVoiceOn();
        closeVideoProcess();
        VideoRenderer.nativeDestroyPlayer();
        VideoUtils.getInstance().addVideoMessage("关闭player:nativeDestroyPlayer()");
        // Must pair with the registration in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterBroadcastForReceiveEndcall();
        //后台注销WAS
        VideoUtils.getInstance().getExec().execute(new UnRegistWASThread(this));
        // Cleared last, after all teardown has been started.
        isReset = false;
        Log.e("CallingActivity", "destory2");
    }

    /**
     * Back hangs up instead of simply closing, and the volume keys adjust the call stream; all
     * three are consumed, and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ReleaseCall();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            setVoiceRaise();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            setVoiceLower();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Changes routing only if the speakerphone is on, so repeated calls do nothing; the button's
     * selected state tracks "speaker on".
     */
    private void setSpeekOff() {
        if (audioManager == null) {
            return;
        }
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
            if (imgSpeechMode != null) {
                imgSpeechMode.setSelected(false);
            }
        }
    }

    /**
     * Counterpart of setSpeekOff, with the same null guard and no-op when already on.
     */
    private void setSpeekOn() {
        if (audioManager == null) {
            return;
        }
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
            if (imgSpeechMode != null) {
                imgSpeechMode.setSelected(true);
            }
        }

    }

    /**
     * The voice button's selected state means the microphone is muted; nothing changes if it
     * already is.
     */
    private void setVoiceMute() {
        if (audioManager == null) {
            return;
        }
        if (!audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(true);
            if (imgVoice != null) {
                imgVoice.setSelected(true);
            }
        }

    }

    /**
     * Unmutes and clears the button's selected state; also called from onDestroy so the mute does
     * not persist.
     */
    private void setVoiceOn() {
        if (audioManager == null) {
            return;
        }
        if (audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(false);
            if (imgVoice != null) {
                imgVoice.setSelected(false);
            }
        }

    }

    /**
     * Raises STREAM_VOICE_CALL by one step and shows the system volume panel.
     */
    private void setVoiceRaise() {
        if (audioManager == null) {
            return;
        }
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    private void setVoiceLower() {
        if (audioManager == null) {
            return;
        }
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Listens for three actions: release, info message and reset.
     */
    private void registerBroadcastForReceiveEndcall() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talletia.ngcc.sipphone.release.call");
        filter.addAction("com.talletia.ngcc.sipphone.info.home_message");
        filter.addAction("com.talletia.ngcc.sipphone.info.reset");
        // From API 33 (TIRAMISU) a runtime receiver must be marked exported or not;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // On older releases the receiver only accepts broadcasts from senders that hold the
            // app's RECEIVER_NOT_EXPORTED permission.
            registerReceiver(mReceiver, filter, Manifest.permission.RECEIVER_NOT_EXPORTED, null);
        }
    }

    /**
     * Called only from onDestroy.
     */
    private void unregisterBroadcastForReceiveEndcall() {
        unregisterReceiver(mReceiver);
    }

    /**
     * Opens the camera for a video call and sets the flash icon to the camera's starting flash
     * state.
     */
    private void openVideoReady() {
        initCamera();
        if (cameraView.isEnableFlashLight()) {
            flashlightBtn.setImageResource(R.mipmap.id_calling_flashlight_on);
        } else {
            flashlightBtn.setImageResource(R.mipmap.id_calling_flashlight_off);
        }
    }

    private void closeVideoProcess() {
        closeCamera();
    }

    private void closeCamera() {
    }

    /**
     * Local hang-up path: tell the client to release the call, announce it with a broadcast, then
     * close this screen, which triggers onDestroy.
     */
    private void ReleaseCall() {
        LogClass.getLogInstance().addLog(TAG, "release current calling");
        Log.e("calling", "releaseCall...");
        client.releaseCall();
        sendBroadcast(new Intent("BROAD_CAST_SIPPHONE_MY_RELEASE_CALL"));
        finish();
    }

    /**
     * Uploads one snapshot file, reports the outcome to the peer with sendInfoMsg and posts a
     * toast message to the handler; one thread is started per picture.
     */
    private class TakePicFinishThread extends Thread {
        private String filePath;
        private String recerivevcid;
        private String recerivedate;

        public TakePicFinishThread(String filePath, String recerivevcid, String recerivedate) {
            this.filePath = filePath;
            this.recerivevcid = recerivevcid;
            this.recerivedate = recerivedate;
        }

        /**
         * Runs off the main thread, so UI feedback goes only through handler messages.
         */
        @Override
        public void run() {
            super.run();
            String url = client.getUWCData().get("snapshotpath");
            // Without an upload URL it logs and returns: the file stays on disk, no reply is sent
            // and no toast is shown.
            if (url == null || "".equalsIgnoreCase(url)) {
                LogClass.getLogInstance().addLog(TAG, "upload picture url is invalid");
                return;
            }
            // Builds "<snapshotpath>?vcid=<vcid>&date=<date>".
            final String uploadAllUrl = String.format(Locale.ENGLISH, "%s?vcid=%s&date=%s",
                    url, recerivevcid, recerivedate);
            Log.e("take_pic", uploadAllUrl);
            LogClass.getLogInstance().addLog(TAG, String.format("upload picture url:%s, filepath:%s", uploadAllUrl, filePath));
            Log.e("uploadAllUrl", uploadAllUrl);
            VideoUtils.getInstance().addVideoMessage("照片上传");
            // A result of 0 is treated as success; any other value takes the failure branch.
            int result = UploadUtil.uploadPic(uploadAllUrl, filePath);
            VideoUtils.getInstance().addVideoMessage("照片上传结果result:" + result);
            LogClass.getLogInstance().addLog(TAG, String.format("upload picture result:%d", result));
            // On both outcomes the local file is deleted if it exists; the two branches differ
            // only in the reply and the handler code.
            if (result == 0) {
                File file = new File(filePath);
                if (file.exists()) {
                    LogClass.getLogInstance().addLog(TAG, "upload picture ready to delete");
                    file.delete();
                    VideoUtils.getInstance().addVideoMessage("照片删除");
                }
                String data = String.format(Locale.ENGLISH, "%s,%s/%s/%s", "screenshot:success", recerivevcid,
                        recerivedate, filePath.substring(filePath
                                .lastIndexOf("/") + 1));
                client.sendInfoMsg(data);
                LogClass.getLogInstance().addLog(TAG, String.format("send info msg:succes finished, msg %s", data));
                // Code 10 makes the handler show the upload-success toast on the main thread.
                Message message = handler.obtainMessage();
                message.what = 10;
                handler.sendMessage(message);
            } else {
                File file = new File(filePath);
                if (file.exists()) {
                    LogClass.getLogInstance().addLog(TAG, "upload picture ready to delete");
                    file.delete();
                    VideoUtils.getInstance().addVideoMessage("照片删除");
                }

                // Failure carries no details; code 11 shows the failure toast.
                client.sendInfoMsg("screenshot:fail");
                LogClass.getLogInstance().addLog(TAG, "send info msg:fail finished");
                Message message = handler.obtainMessage();
                message.what = 11;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Names follow "snapshot" + MMddHHmmssSSS time (13 digits) + 6-digit random number + ".jpg";
     * the lock is on the class and serializes callers.
     */
    public static synchronized String getPicFileName() {
        Random rand = new Random();
        // nextInt(1000000) gives 0 to 999999, so the padded part is always six digits.
        int randInt = rand.nextInt(1000000);
        Date date = new Date();
        String strRand = randInt + "";
        // Left-pads to six digits: 42 has length 2 and becomes "000042", 0 becomes "000000";
        // six-digit values take the default and stay as they are.
        switch (strRand.length()) {
            case 1:
                strRand = "00000" + strRand;
                break;
            case 2:
                strRand = "0000" + strRand;
                break;
            case 3:
                strRand = "000" + strRand;
                break;
            case 4:
                strRand = "00" + strRand;
                break;
            case 5:
                strRand = "0" + strRand;
                break;

            default:
                break;
        }
        // Uses the default locale for formatting, while the outer template uses Locale.ENGLISH.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmssSSS", Locale.getDefault());
        return String.format(Locale.ENGLISH, "snapshot%s%s.jpg", format.format(date), strRand);
    }

    /**
     * Parses "cmd:arg|cmd:arg|...", running each command in order; a malformed screenshot,
     * rectdisplay, camera, zoom, flash, arrow or appdata segment returns from the whole method, so
     * segments after it are skipped.
     */
    private void processInfo(String data) {
        // The pipe is escaped because split takes a regular expression.
        String[] result = data.split("\\|");
        for (int i = 0; i < result.length; i++) {
            String value = result[i];
            // Splitting on every ":" keeps only the first piece of the argument, e.g.
            // "textdisplay:a:b" shows just "a".
            String[] arraryInfo = value.split(":");
            String cmd = arraryInfo[0];
            switch (cmd) {
                case "screenshot":
                    VideoUtils.getInstance().addVideoMessage("接收info信息：拍照");
                    if (arraryInfo.length < 2) {
                        return;
                    }
                    String path = arraryInfo[1];
                    String[] files = path.split(",");
                    if (files.length < 3) {
                        return;
                    }
                    // The peer picks the file name, which is placed under the client's local path
                    // before the folder check.
                    final String FileName = files[2];
                    final String recerivevcid = files[0];
                    final String recerivedate = files[1];
                    // String.valueOf turns a missing "localpath" entry into the text "null".
                    final String localPath = String.valueOf(client.getUWCData().get("localpath"));
                    final String filePath = String.format(Locale.ENGLISH, "%s/%s", localPath, FileName);
                    // Rejects names that resolve outside localPath, e.g. "../x.jpg", and names
                    // that resolve to the folder itself.
                    if (!isInsideFolder(localPath, filePath)) {
                        LogClass.getLogInstance().addLog(TAG, "screenshot file name is invalid");
                        return;
                    }
                    // Without a camera (voice-only call) nothing is taken and no reply is sent.
                    if (cameraView != null) {
                        cameraView.takePicture(filePath, new CameraView.CameraTakePictureFinishCallback() {
                            @Override
                            public void onCameraTakePictureFinish(final String filePath) {
                                TakePicFinishThread thread = new TakePicFinishThread(filePath, recerivevcid, recerivedate);
                                thread.start();
                            }
                        });
                    }
                    break;
                case "textdisplay":
                    VideoUtils.getInstance().addVideoMessage("接收info信息：文字");
                    // A missing argument passes null to setShowText.
                    String text = null;
                    if (arraryInfo.length > 1) {
                        text = arraryInfo[1];
                    }
                    // "textdisplay:success" is sent whatever text was given.
                    txtMessage.setShowText(text);
                    client.sendInfoMsg("textdisplay:success");
                    break;
                case "rectdisplay":
                    VideoUtils.getInstance().addVideoMessage("接收info信息：画方块");
                    if (arraryInfo.length < 2) {
                        return;
                    }
                    String rect = arraryInfo[1];

                    String[] rectResult = rect.split(",");
                    if (rectResult.length < 4) {
                        return;
                    }
                    try {
                        int mLeft = Integer.valueOf(rectResult[0]);
                        int mTop = Integer.valueOf(rectResult[1]);
                        int mWidth = Integer.valueOf(rectResult[2]);
                        int mheight = Integer.valueOf(rectResult[3]);

                        // The front-facing camera case calls setRect with an extra true argument;
                        // the rectangle is scaled by viewScale in both cases.
                        if (cameraView != null && cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            rectView.setRect(mLeft, mTop, mWidth, mheight, viewScale, true);
                        } else {
                            rectView.setRect(mLeft, mTop, mWidth, mheight, viewScale);
                        }

                        // Only reached when all four numbers parse; on NumberFormatException no
                        // reply is sent but parsing continues with the next segment.
                        client.sendInfoMsg("rectdisplay:success");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                // "front" selects camera 1 and "back" camera 0, case-insensitively; any other
                // value changes nothing.
                case "camera":
                    VideoUtils.getInstance().addVideoMessage("接收info信息：切换摄像头");
                    if (arraryInfo.length < 2) {
                        return;
                    }
                    String cameraData = arraryInfo[1];
                    if (cameraView != null) {
                        if ("front".equalsIgnoreCase(cameraData)) {
                            cameraView.setFrontBackCamera(1);
                        } else if ("back".equalsIgnoreCase(cameraData)) {
                            cameraView.setFrontBackCamera(0);
                        }
                    }
                    // "camera:success" is sent even when no camera exists or the value was not
                    // recognised.
                    client.sendInfoMsg("camera:success");
                    break;
                case "zoom":
                    VideoUtils.getInstance().addVideoMessage("接收info信息：焦距");
                    if (arraryInfo.length < 2) {
                        return;
                    }
                    String zoomData = arraryInfo[1];
                    try {
                        // Integer.valueOf throws NumberFormatException for non-numeric input,
                        // skipping the reply; the level goes to CameraView unchanged.
                        int zoomLevel = Integer.valueOf(zoomData);
                        if (cameraView != null) {
                            cameraView.setZoom(zoomLevel);
                        }

                        client.sendInfoMsg("zoom:success");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case "flash":
                    VideoUtils.getInstance().addVideoMessage("接收info信息：闪光灯");
                    if (arraryInfo.length < 2) {
                        return;
                    }
                    String flashData = arraryInfo[1];
                    // After setting the flash, the icon follows the state the camera reports, as
                    // in the button handler.
                    if ("on".equalsIgnoreCase(flashData)) {
                        if (cameraView != null) {
                            cameraView.setFlashLight(true);
                            if (cameraView.isEnableFlashLight()) {
                                flashlightBtn.setImageResource(R.mipmap.id_calling_flashlight_on);
                            } else {
                                flashlightBtn.setImageResource(R.mipmap.id_calling_flashlight_off);
                            }
                        }
                    } else if ("off".equalsIgnoreCase(flashData)) {
                        if (cameraView != null) {
                            cameraView.setFlashLight(false);
                            if (cameraView.isEnableFlashLight()) {
                                flashlightBtn.setImageResource(R.mipmap.id_calling_flashlight_on);
                            } else {
                                flashlightBtn.setImageResource(R.mipmap.id_calling_flashlight_off);
                            }
                        }
                    }

                    // Sent for any flash value, including ones other than "on" and "off".
                    client.sendInfoMsg("flash:success");
                    break;
                case "arrow":
                    VideoUtils.getInstance().addVideoMessage("接收info信息：箭头");
                    if (arraryInfo.length < 2) {
                        return;
                    }
                    String arroyData = arraryInfo[1];
                    try {
                        int degree = Integer.valueOf(arroyData);
                        // Rotates the arrow image by the given number of degrees and sets its
                        // icon.
                        imgArrow.setDegree(degree);
                        imgArrow.setImageResource(R.mipmap.icon_arrow);

                        client.sendInfoMsg("arrow:success");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case "appdata":
                    VideoUtils.getInstance().addVideoMessage("接收info信息：提示消息");
                    if (arraryInfo.length < 2) {
                        return;
                    }
                    // The argument is echoed back unchanged as "appdata:<value>".
                    String appdata = arraryInfo[1];
                    client.sendInfoMsg("appdata:" + appdata);
                    break;
                // Unknown commands are logged and get no reply; parsing continues with the next
                // segment.
                default:
                    VideoUtils.getInstance().addVideoMessage("接收info信息：未知动作");
                    LogClass.getLogInstance().addLog(TAG, "Unkown cmd name");
                    break;
            }
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symbolic links are resolved before
     * the prefix test.
     */
    private static boolean isInsideFolder(String baseDir, String filePath) {
        try {
            // Appending "/" before resolving gives the folder itself; the separator is then
            // re-added so "/a/bc" cannot pass as inside "/a/b".
            String base = new File(baseDir + "/").getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            String target = new File(filePath).getCanonicalPath();
            // The length check rejects a target equal to the folder, e.g. base "/a/b/" and target
            // "/a/b".
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Plays the system camera-click sound, reusing one MediaPlayer created on first use.
     */
    public void shootSound() {
        AudioManager meng = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        // Silent when the notification stream volume is 0; if MediaPlayer.create returns null,
        // nothing is played.
        if (volume != 0) {
            if (shootMP == null) {
                shootMP = MediaPlayer.create(CallingActivity.this,
                        Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            }
            if (shootMP != null)
                shootMP.start();
        }
    }

}
