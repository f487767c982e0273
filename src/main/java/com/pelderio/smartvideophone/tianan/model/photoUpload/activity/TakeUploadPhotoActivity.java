/*
 * Runs a full-screen camera screen that photographs claim documents for one case and records each
 * shot for upload. The camera is opened in surfaceCreated, sized and started in surfaceChanged,
 * and released in surfaceDestroyed. The shutter button refocuses, restarts the preview and calls
 * takePicture. The JPEG callback then decodes the image, rotates it 90 degrees, watermarks it and
 * writes it to app-private storage. It saves the shot both as a DanZhengImageModel and as a
 * MobileUploadImgDto row, then broadcasts it. The case comes from the launching intent, and its
 * number is also stored in shared preferences for the preview screen.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.dbControl.DanZhengDb;
import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengCaseModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengImageModel;
import com.pelderio.smartvideophone.tianan.model.photoUpload.db.DBMobileUploadImg;
import com.pelderio.smartvideophone.tianan.model.photoUpload.request.MobileUploadImgDto;
import com.pelderio.smartvideophone.tianan.utils.BitmapUtils;
import com.pelderio.smartvideophone.tianan.utils.ButtonUtil;
import com.pelderio.smartvideophone.tianan.utils.DataUtils;
import com.pelderio.smartvideophone.tianan.utils.DateUtil;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.utils.UserDataUtils;
import com.pelderio.smartvideophone.tianan.utils.WindowAttribute;
import com.dalvitec.data.utils.ImageAndVideoFileTools;
import com.dalvitec.data.utils.ImagesUtils;
import com.dalvitec.data.utils.LocationUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Implements SurfaceHolder.Callback so the camera's lifetime follows the SurfaceView's surface,
 * and OnClickListener to serve the four buttons wired in initEvents.
 */
public class TakeUploadPhotoActivity extends CheWWBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Used only by initCamera, separate from params used by surfaceChanged; both are read fresh
     * from camera.getParameters() each time.
     */
    private Camera.Parameters parameters;
    /**
     * Path of the most recent photo, rebuilt for every shot in pictureCallback and written into
     * both saved records.
     */
    private String picPath;
    /**
     * Action of the broadcast sent after each saved shot; the new DanZhengImageModel travels under
     * the extra "dataOne".
     */
    public static final String ACTION_TAKE_DAN_ZHENG_IMAGE = "ACTION_TAKE_DAN_ZHENG_IMAGE";
    /**
     * Starts false and flips on every flash button press; swichFlashLight chooses the next flash
     * mode from its current value.
     */
    private boolean IS_FLASHOPEN = false;
    private LayoutInflater inflater;
    private Context context;
    private SurfaceView takepic_sv;
    private Button takepic_takephoto;
    private Button takepic_back;
    private Button takepic_flash;
    private Button takepic_preview;
    private ViewPager takephoto_viewpager;
    private ArrayList<View> viewList;//视图容器
    /**
     * Prefix of saved photo file names; the full path is filesDir + "/" + prefix + "_" + the name
     * built by ImageAndVideoFileTools.
     */
    public static String picPreName = "PicFromDanZheng";

    private Camera camera;
    private boolean enable = true;
    private Camera.Parameters params;
    //照片尺寸
    private Camera.Size pictureSize;
    //预览尺寸
    private Camera.Size previewSize;
    private int rotation;

    // The photo types the preview shows: this screen takes claim documents (理赔资料).
    private ArrayList<String> photoTypeList = new ArrayList<>(Collections.singletonList("理赔资料"));
    /**
     * Taken from the "caseNo" intent extra; it is copied into every upload row and into the
     * "caseNumber" preference.
     */
    private String caseNo;
    /**
     * Read in onCreate after initViews, and passed to getPicFileName when naming each photo file.
     */
    private String iName;
    /**
     * Looked up by case number and loss uuid; pictureCallback links each image to it and reads its
     * case uuid and license number.
     */
    private DanZhengCaseModel danZhengCaseModel;
    private ByteArrayOutputStream baos;
    private Bitmap bMapRotate;
    private Bitmap pic;
    private Bitmap picMark;
    private String imgType;
    private Boolean isNeedUpload;//判断照片是否需要上传标志

    /**
     * On a camera-server death or unknown camera error, restarts this screen with
     * FLAG_ACTIVITY_CLEAR_TOP so the camera is set up again through the surface callbacks.
     */
    Camera.ErrorCallback cameraError = new Camera.ErrorCallback() {
        public void onError(int error, Camera camera) {

            if (error == Camera.CAMERA_ERROR_SERVER_DIED) {

                Intent intent = new Intent();
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getApplicationContext(), TakeUploadPhotoActivity.class);
                startActivity(intent);

            } else if (error == Camera.CAMERA_ERROR_UNKNOWN) {

                Intent intent = new Intent();
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getApplicationContext(), TakeUploadPhotoActivity.class);
                startActivity(intent);

            }

        }
    };

    int options = 100;
    /**
     * Passed to takePicture only when the music stream volume is nonzero, so the click sound plays
     * at shutter time.
     */
    Camera.ShutterCallback sc = new Camera.ShutterCallback() {
        public void onShutter() {
            shootSound();
        }
    };

    private String TAG = "TakeUploadPhotoActivity";
    //创建Jpeg图片回调数据对象
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        // Runs on the camera's JPEG callback: decode, rotate, watermark, write file, save two
        // records, broadcast, then restart the preview for the next shot.
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            //解码照片数据
            Bitmap bmp = null;
            ByteArrayInputStream isBm = null;
            // If decoding throws, bmp stays null and the exception is only logged; the stream is
            // closed in the finally block either way.
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                isBm = new ByteArrayInputStream(data);
                bmp = BitmapFactory.decodeStream(isBm, null, opts);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (isBm != null) {
                        isBm.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    enable = true;
                }
            }
            enable = true;
            //获取旋转后的图片
            Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(bmp, 90);
            //设置水印
            Bitmap picMark = ImagesUtils.getInstance().setupWaterMarkBitmap(rotatedBitmap);
            // For example, with filesDir /data/x/files, the path becomes
            // /data/x/files/PicFromDanZheng_<generated name>.
            picPath = getFilesDir().getAbsolutePath() + "/" + picPreName + "_" + ImageAndVideoFileTools.getInstance().getPicFileName(iName, ClientAppInfo.getInstance().getUserAccount());
            File file = new File(picPath);
            //保存图片
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
                //将bitmap对象的图片压缩为JPEG格式。
                boolean written = picMark.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                // The stream is closed before the compress result is checked, so it is closed on
                // both outcomes; a false result is turned into an IOException to share the failure
                // path below.
                outStream.close();
                if (!written) {
                    throw new IOException("JPEG not written: " + picPath);
                }
            } catch (IOException e) {
                // On any write failure, the partial file is deleted, both bitmaps are freed, a
                // failure toast is shown and the preview is restarted; neither table gets a record
                // for this shot.
                e.printStackTrace();
                file.delete();
                recycleBitmap(rotatedBitmap);
                recycleBitmap(picMark);
                ToastUtil.show(getApplicationContext(), "拍照失败");
                camera.stopPreview();
                camera.startPreview();
                return;
            }
            // Once the JPEG is on disk the in-memory bitmaps are no longer needed, so they are
            // recycled to free native memory before the next shot.
            if (null != rotatedBitmap && !rotatedBitmap.isRecycled()) {
                rotatedBitmap.recycle();
            }
            if (null != picMark && !picMark.isRecycled()) {
                picMark.recycle();
            }
            //将拍摄的图片保存到数据库
            DanZhengImageModel danZhengImageModel = new DanZhengImageModel();
            // The image record links the case model with the file path, the current location and a
            // formatted timestamp; save() persists it.
            danZhengImageModel.setDanZhengCaseModel(danZhengCaseModel);
            danZhengImageModel.setDataPath(picPath);
            danZhengImageModel.setShotPlace(LocationUtils.getInstance().getLocation());
            danZhengImageModel.setShotTime(DateUtil.formatDateFull(Calendar.getInstance().getTime()));
            danZhengImageModel.save();
            // The preview (PreviewFromTakePhotoActivity) reads the case's shots from MobileUploadImg.
            MobileUploadImgDto uploadImg = new MobileUploadImgDto();
            // The upload row reuses the shot time and place just stored on the image model, so
            // both records agree; upload and lock flags start at "0".
            uploadImg.setCaseUuid(danZhengCaseModel.getCaseUuid());
            uploadImg.setCaseNo(caseNo);
            uploadImg.setUseCode(ClientAppInfo.getInstance().getMobile());
            uploadImg.setMobile(new UserDataUtils(context).getUserCode());
            uploadImg.setLicenseNo(danZhengCaseModel.getLicenseNo());
            uploadImg.setShotTime(danZhengImageModel.getShotTime());
            uploadImg.setShotPlace(danZhengImageModel.getShotPlace());
            uploadImg.setUploadFlag("0");
            uploadImg.setLockFlag("0");
            uploadImg.setImgName(file.getName());
            uploadImg.setImgPath(picPath);
            // The image type code is derived from the first (and only) entry of photoTypeList
            // through DataUtils.
            uploadImg.setImgType(new DataUtils().ImageType2code(photoTypeList.get(0)));
            // A failed insert is only logged; the broadcast and the success toast still follow.
            try {
                new DBMobileUploadImg(context).insert(uploadImg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Lets other screens receive the new image model directly after each shot.
            Intent intent = new Intent(ACTION_TAKE_DAN_ZHENG_IMAGE);
            intent.putExtra("dataOne", danZhengImageModel);
            sendBroadcast(intent);
            ToastUtil.show(getApplicationContext(), "拍照成功");
            //控制摄像头继续拍照回调。
            camera.stopPreview();
            // The camera stops previewing after takePicture, so the preview must be restarted here
            // before another shot can be taken.
            camera.startPreview();
            enable = true;
        }
    };


    /**
     * initViews must run before initEvents, because initEvents uses the buttons and the context
     * that initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeuploadpic);
        initViews();
        initEvents();
        iName = getIntent().getStringExtra("iName");
    }

    /**
     * Reads the "caseNo", "lossUuid" and "isNeedUpload" extras (the last defaults to true), loads
     * the case model and binds the views.
     */
    protected void initViews() {
        context = getApplicationContext();
        Intent intent = getIntent();
        caseNo = intent.getStringExtra("caseNo");
        // The case the preview and DataUtils.getSelectCaseNo read.
        getSharedPreferences("config", MODE_PRIVATE).edit().putString("caseNumber", caseNo).apply();
        String lossUuid = intent.getStringExtra("lossUuid");
        danZhengCaseModel = DanZhengDb.getDanZhengCaseModel(caseNo, lossUuid);
        viewList = new ArrayList<View>();
        isNeedUpload = intent.getBooleanExtra("isNeedUpload", true);
        //surfaceView 相关
        takepic_back = (Button) findViewById(R.id.takepic_back);
        takepic_flash = (Button) findViewById(R.id.takepic_flash);
        takepic_takephoto = (Button) findViewById(R.id.takepic_takephoto);
        takepic_sv = (SurfaceView) findViewById(R.id.takepic_sv);
        takepic_preview = (Button) findViewById(R.id.takepic_preview);

    }

    /**
     * Registers this activity as the surface callback, so creating, resizing and destroying the
     * SurfaceView drives opening, configuring and releasing the camera.
     */
    protected void initEvents() {

        takepic_takephoto.setOnClickListener(this);
        takepic_preview.setOnClickListener(this);
        takepic_back.setOnClickListener(this);
        takepic_flash.setOnClickListener(this);

        SurfaceHolder holder = takepic_sv.getHolder();//取得holder
        // Push-buffer surfaces are required for camera preview before API level 11 and are ignored
        // on later versions.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//Surface类型
        holder.addCallback(this); // holder加入回调接口
        Toast.makeText(context, "长按拍摄键聚焦", Toast.LENGTH_LONG).show();
    }

    /**
     * 初始化相机
     */
    private void initCamera() {
        // Called from the autofocus success callbacks: sets JPEG output, flash off and display
        // orientation, then restarts the preview and cancels the focus cycle. Any exception is
        // only logged.
        try {
            parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);//图片采样格式一般是jpeg
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            //设置照相的菜单方向
            setDispaly(parameters, camera);
            camera.setParameters(parameters);

            camera.startPreview();
            camera.cancelAutoFocus();

        } catch (Exception e) {
            //log信息
            Log.i("syso", "" + e);
        }
    }

    /**
     * 设置照相的菜单方向
     *
     * @param parameters
     * @param camera
     */
    private void setDispaly(Camera.Parameters parameters, Camera camera) {
        // Build.VERSION.SDK is a string, so it is parsed; API level 8 added
        // Camera.setDisplayOrientation, and older levels only get a rotation set on the saved
        // JPEG.
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            setDisplayOrientation(camera, 90);
        } else {
            parameters.setRotation(90);
        }

    }

    /**
     * 实现的图像的正确显示
     *
     * @param camera
     * @param angle
     */
    private void setDisplayOrientation(Camera camera, int angle) {
        Method downPolymorphic;
        try {
            // Looked up reflectively so the call compiles and loads on versions without the
            // method; lookup or invoke failure is logged and the orientation is left unchanged.
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[]{int.class});

            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, new Object[]{Integer.valueOf(angle)});
        } catch (Exception e1) {
            Log.e("Came_e", "图像出错");
        }
    }

    /**
     * 获取预览旋转角度
     */
    public static int getPreviewDegree(Activity activity) {
        // Maps display rotation to camera rotation: ROTATION_0 (portrait) gives 90, ROTATION_90
        // gives 0, ROTATION_180 gives 270, ROTATION_270 gives 180; any other value leaves 0.
        int degree = 0;
        //获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    /**
     * Configures picture and preview sizes, flash and focus mode, attaches the surface and starts
     * the preview; with no camera it shows an error toast and closes the screen.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if (camera != null) {

            params = camera.getParameters();

            // These lists come through reflection and can be null; then the size selection is
            // skipped and the camera keeps its default sizes.
            List<Camera.Size> psizes = SupportedSizesReflect.getSupportedPictureSizes(params);
            List<Camera.Size> priewsizes = SupportedSizesReflect.getSupportedPreviewSizes(params);
            if (psizes != null && priewsizes != null) {
                if (psizes.size() > 0 && priewsizes.size() > 0) {
                    // The last entry of each supported list is kept in the fields; the loops below
                    // choose the sizes actually applied.
                    pictureSize = psizes.get(psizes.size() - 1);
                    previewSize = priewsizes.get(priewsizes.size() - 1);

                    //不小于屏幕尺寸的最小分辨率
                    int tempWidth = 0;
                    int tempHeight = 0;
                    int tempPreWidth = 0;
                    int tempPreHeight = 0;
                    //屏幕尺寸
                    WindowAttribute windowAttribute = new WindowAttribute(getApplicationContext());
                    int windowHeight = windowAttribute.selfwindowHeight();
                    int windowWidth = windowAttribute.selfwindowWidth();

                    // Camera sizes are landscape while the screen is portrait, so width is
                    // compared with screen height. The first qualifying size is taken, and a later
                    // one replaces it only if it is strictly smaller in both dimensions. On a
                    // 1080x1920 screen with 2560x1440 then 1920x1080 listed, 1920x1080 wins;
                    // 1280x720 never qualifies.
                    for (Camera.Size pSize : priewsizes) {
                        if (pSize.width >= windowHeight && pSize.height >= windowWidth) {
                            if (tempPreWidth == 0 || tempPreHeight == 0) {
                                tempPreWidth = pSize.width;
                                tempPreHeight = pSize.height;
                                System.out.println("tempPreWidth22:" + tempPreWidth + ",tempPreHeight22" + tempPreHeight);
                            }
                            if (tempPreWidth != 0 && tempPreHeight != 0) {
                                if (tempPreWidth > pSize.width && tempPreHeight > pSize.height) {
                                    tempPreWidth = pSize.width;
                                    tempPreHeight = pSize.height;
                                    System.out.println("tempPreWidth22:" + tempPreWidth + ",tempPreHeight22" + tempPreHeight);
                                }
                            }
                        }
                    }

                    // Picture sizes must also reach the chosen preview size, so the saved photo is
                    // never smaller than the preview; if no preview size qualified, the bounds are
                    // 0 and add no limit.
                    for (Camera.Size s : psizes) {
                        if (s.width >= windowHeight && s.height >= windowWidth && s.width >= tempPreWidth && s.height >= tempPreHeight) {
                            if (tempWidth == 0 || tempHeight == 0) {
                                tempWidth = s.width;
                                tempHeight = s.height;
                                System.out.println("tempWidth:" + tempWidth + ",tempHeight" + tempHeight);
                            }
                            if (tempWidth != 0 && tempHeight != 0) {
                                if (tempWidth > s.width && tempHeight > s.height) {
                                    tempWidth = s.width;
                                    tempHeight = s.height;
                                    System.out.println("tempWidth:" + tempWidth + ",tempHeight" + tempHeight);
                                }
                            }
                        }
                    }

                    // A zero width or height means nothing qualified, so the camera's current size
                    // is left as it is.
                    if (tempWidth != 0 && tempHeight != 0) {
                        params.setPictureSize(tempWidth, tempHeight);
                    }

                    if (tempPreWidth != 0 && tempPreHeight != 0) {
                        params.setPreviewSize(tempPreWidth, tempPreHeight);
                    }
                }
            }

            // Flash starts in auto mode and focus in auto mode for each new surface size.
            params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            //设置焦点
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(params);

            // Failure to attach the surface is only logged, and the preview is started anyway.
            try {
                camera.setErrorCallback(cameraError);
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.startPreview();
            //自动对焦
            camera.autoFocus(new Camera.AutoFocusCallback() {
                // A successful focus re-runs initCamera, which reapplies JPEG output, flash off
                // and orientation, then restarts the preview.
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        initCamera();
                        camera.cancelAutoFocus();
                    }
                }
            });
        } else {
            // Reached when opening the camera failed in surfaceCreated, leaving the field null.
            Toast.makeText(getApplicationContext(), "相机服务不可用，请重启!", Toast.LENGTH_SHORT).show();
            this.finish();
        }

    }

    /**
     * Camera.open() opens the first back-facing camera; if attaching the surface fails, the camera
     * is released and nulled, so surfaceChanged closes the screen.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        try {
            camera = Camera.open();//开启相机
        } catch (RuntimeException e) {
            // Left null so surfaceChanged takes its "unavailable" path and closes the screen.
            camera = null;
            e.printStackTrace();
            return;
        }
        try {
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);//通过surfaceview显示取景画面
        } catch (IOException e) {
            camera.release();
            camera = null;
            e.printStackTrace();
        }

        //长按设置焦点
        takepic_takephoto.setOnLongClickListener(new View.OnLongClickListener() {
            // A long press only requests focus; returning true consumes the event, so the click
            // that takes a picture does not also fire.
            @Override
            public boolean onLongClick(View v) {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {}
                });
                return true;
            }
        });
    }

    /**
     * Clears the preview callback before stopping and releasing, and nulls the field so later
     * callbacks see no camera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            //如果camera不为null，释放摄像头
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();//释放照相机
            camera = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takepic_back:
                finish();
                break;
            case R.id.takepic_preview:
                //预览照片
                Intent intent = new Intent(TakeUploadPhotoActivity.this, PreviewFromTakePhotoActivity.class);
                // The preview screen gets the photo types here; it reads the case number from the
                // "caseNumber" preference written in initViews.
                intent.putStringArrayListExtra("photoTypeList", photoTypeList);
                startActivity(intent);
                break;

            case R.id.takepic_flash:
                swichFlashLight();
                break;
            case R.id.takepic_takephoto:
                //按钮连击判断
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }

                // Capture errors are only logged; the screen stays open.
                try {
                    takepicture();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 是否开关闪光灯
     */
    private void swichFlashLight() {
        // With the flag false the press sets flash off and shows the off icon; with it true it
        // sets torch and shows the on icon. Either way the flag then flips.
        Camera.Parameters parameters = camera.getParameters();
        if (IS_FLASHOPEN == true) {
            IS_FLASHOPEN = false;
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            takepic_flash.setBackgroundResource(R.mipmap.flash_on);

        } else {
            IS_FLASHOPEN = true;
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            takepic_flash.setBackgroundResource(R.mipmap.flash_off);
        }
    }

    /**
     * 拍照
     */
    private void takepicture() throws IOException {
        if (baos != null) {
            // 清空baos
            baos.reset();
            baos.flush();
            baos.close();
        }
        //初始化相机
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    initCamera();
                    camera.cancelAutoFocus();
                }
            }
        });
        //重新预览
        camera.stopPreview();
        // The focus request above is asynchronous, so the preview restart and takePicture below do
        // not wait for it.
        camera.startPreview();

        //声音管理
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Log.i("KKK", "系统当前音量**************：" + audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
        Log.i("KKK", "铃声当前音量**************：" + audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
        int currMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.i("KKK", "音乐当前音量**************：" + currMusicVolume);
        Log.i("KKK", "提示音当前音量**************：" + audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        // With music volume at zero no shutter callback is passed, so no click sound plays; the
        // JPEG callback runs in both cases.
        if (currMusicVolume == 0) {
            camera.takePicture(null, null, pictureCallback);
        } else {
            camera.takePicture(sc, null, pictureCallback);
        }
        // The error callback is registered again after every capture request.
        camera.setErrorCallback(cameraError);
    }

    /**
     * Plays the system camera click only when the notification stream volume is nonzero; a null
     * player from MediaPlayer.create is skipped.
     */
    public void shootSound() {
        AudioManager meng = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (volume != 0) {
            MediaPlayer _shootMP = MediaPlayer.create(getApplicationContext(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));

            if (_shootMP != null) {
                _shootMP.start();
            }
        }
    }

    /**
     * 回收bitmap内存占用
     *
     * @param bitmap 需要回收的bitmap
     */
    private void recycleBitmap(Bitmap bitmap) {
        // Null and already-recycled bitmaps are skipped, so a bitmap can be passed here more than
        // once.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Resolves the two Camera.Parameters size-list methods once, in a static initializer; if
     * either lookup fails, both getters return null.
     */
    public static class SupportedSizesReflect {
        private static Method Parameters_getSupportedPreviewSizes;
        private static Method Parameters_getSupportedPictureSizes;

        static {
            initCompatibility();
        }

        private static void initCompatibility() {
            try {
                Parameters_getSupportedPreviewSizes = Camera.Parameters.class.getMethod("getSupportedPreviewSizes");
                Parameters_getSupportedPictureSizes = Camera.Parameters.class.getMethod("getSupportedPictureSizes");

            } catch (NoSuchMethodException nsme) {
                nsme.printStackTrace();
                // Both methods are cleared on failure, even one that was found, so the two lists
                // are either both available or both null.
                Parameters_getSupportedPictureSizes = null;
                Parameters_getSupportedPreviewSizes = null;
            }
        }

        /**
         * Return a list of supported preview sizes. May return null.
         */
        public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters params) {
            return getSupportedSizes(params, Parameters_getSupportedPreviewSizes);
        }

        /**
         * Return a list of supported picture sizes. May return null.
         */
        public static List<Camera.Size> getSupportedPictureSizes(Camera.Parameters params) {
            return getSupportedSizes(params, Parameters_getSupportedPictureSizes);
        }

        /**
         * A null method gives null. If the invoked method throws, its RuntimeException or Error is
         * rethrown as itself and any other cause is wrapped in a RuntimeException; an access
         * failure gives null.
         */
        private static List<Camera.Size> getSupportedSizes(Camera.Parameters params, Method supportedSizesMethod) {
            if (supportedSizesMethod == null) {
                return null;
            }

            try {
                return (List<Camera.Size>) supportedSizesMethod.invoke(params);
            } catch (InvocationTargetException e) {
                Throwable target = e.getCause();
                if (target instanceof RuntimeException) {
                    throw (RuntimeException) target;
                } else if (target instanceof Error) {
                    throw (Error) target;
                } else {
                    throw new RuntimeException(e);
                }
            } catch (IllegalAccessException e) {
                return null;
            }
        }
    }

}
