/*
 * Runs a full-screen camera screen that takes photos for a list of parts loaded from the database
 * and shows them in a gallery strip. The camera is opened when the preview surface is created and
 * released when it is destroyed. A capture first autofocuses and then takes the picture. The JPEG
 * is rotated, watermarked and saved to internal storage, recorded in the database against the
 * currently selected part, and announced by broadcast. The adapter's selector position, kept in
 * sync by gallery selection and horizontal flings, decides which part each photo belongs to.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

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
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.TakePicTitleAdapter;
import com.pelderio.smartvideophone.tianan.model.caselist.dbControl.ServiceDbControl;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CaseImageDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CasePartImageDbModel;
import com.pelderio.smartvideophone.tianan.utils.BitmapUtils;
import com.pelderio.smartvideophone.tianan.utils.DateUtil;
import com.pelderio.smartvideophone.tianan.utils.SharedPreferencesUtils;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.dalvitec.data.utils.ImageAndVideoFileTools;
import com.dalvitec.data.utils.ImagesUtils;
import com.dalvitec.data.utils.LocationUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TakeActivity extends Activity implements AdapterView.OnItemSelectedListener, GestureDetector.OnGestureListener, View.OnClickListener {

    protected Gallery gallery;
    SurfaceHolder surfaceHodler;
    SurfaceView sView;
    Camera camera;
    /**
     * True only while the preview is running; initCamera does nothing when it is set, and
     * surfaceDestroyed and the capture paths keep it in step with the preview.
     */
    boolean isPreview = false;
    private TakePicTitleAdapter adapter;
    private GestureDetector mGestureDetector;
    /**
     * A fling counts only when it moves horizontally more than 50 pixels; with a minimum velocity
     * of 0, any nonzero horizontal speed passes.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;
    private TextView tips;
    /**
     * Prefix for saved photo file names, joined to the generated name with an underscore.
     */
    public static String picPreName = "PicFromChaKan";
    ImageView back;
    TextView tv_back;
    int screenWidth = 0;
    int screenHeight = 0;
    private MediaPlayer shootMP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.take_photo);
        //获得窗口对象
        Display display = getWindowManager().getDefaultDisplay();
        //获得屏幕宽和高
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        sView = findViewById(R.id.sView);
        gallery = findViewById(R.id.gallery);
        // The part list comes from the database query keyed by the dataOne and dataThree extras;
        // its order fixes gallery positions used by checkInitPosition, onFling and capture.
        adapter = new TakePicTitleAdapter(this, ServiceDbControl.getPartDataByShow(getIntent().getStringExtra("dataOne"), getIntent().getStringExtra("dataThree")));
        gallery.setAdapter(adapter);
        sView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHodler = sView.getHolder();
        // Ties the camera's lifetime to the surface, so the camera exists only while there is a
        // surface to preview on.
        surfaceHodler.addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                initCamera();
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the preview only if it is running, then releases the camera and nulls it,
                // so capture() and initCamera treat the camera as gone.
                if (null != camera) {
                    if (isPreview) {
                        camera.stopPreview();
                    }
                    camera.release();
                    camera = null;
                }
                isPreview = false;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tips = findViewById(R.id.tips);
        tips.setOnClickListener(this);

        gallery.setOnItemSelectedListener(this);
        // Starts on the part whose image type matches the dataTwo extra; the position reaches the
        // adapter through onItemSelected.
        gallery.setSelection(checkInitPosition(getIntent().getStringExtra("dataTwo")));

        mGestureDetector = new GestureDetector(this);
        // Part of every saved file name, passed to the file-name generator together with the user
        // account.
        iName = getIntent().getStringExtra("dataFour");
    }

    @Override
    protected void onDestroy() {
        // The click player is created lazily in shootSound and may never exist, hence the null
        // check.
        if (null != shootMP) {
            shootMP.release();
        }
        super.onDestroy();
    }

    private void initCamera() {
        if (!isPreview) {
            try {
                // If opening fails, the screen closes and asks the app, by broadcast, to show a
                // message about camera permission.
                camera = Camera.open();
            } catch (Exception e) {
                finish();
                Intent intent = new Intent("TOAST_ACTION_TO_APP");
                intent.putExtra("dataOne", "请开启摄像头权限");
                sendBroadcast(intent);
                return;
            }
            // Rotates the preview 90 degrees for portrait display; the saved JPEG is rotated by
            // the same amount in myJpegCallback.
            camera.setDisplayOrientation(90);
        }
        // Also skips setup when no camera was obtained, so a null camera never reaches
        // getParameters.
        if (!isPreview && null != camera) {
            Camera.Parameters parameters = camera.getParameters();
            // Preview and picture are both fixed at 640x480, saved as JPEG at quality 85.
            parameters.setPreviewSize(640, 480);
            parameters.setPictureSize(640, 480);
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.set("jpeg-quality", 85);
            camera.setParameters(parameters);
            try {
                camera.setPreviewDisplay(surfaceHodler);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The preview is started even if attaching the surface failed above, since that
            // exception is only logged.
            camera.startPreview();
            isPreview = true;
        }
    }

    private String picPath;

    /**
     * Blocks overlapping captures: cleared in capture() and set again on focus failure, after
     * decoding, on a failed write and at the end of a successful save.
     */
    private boolean enable = true;
    private String iName = "";

    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Only a successful focus takes a picture; a failed focus simply re-enables capture so
            // the user can try again.
            if (success) {
                TakeActivity.this.camera.takePicture(new Camera.ShutterCallback() {
                    public void onShutter() {
                        shootSound();

                        // At the shutter moment, stores false in shared preferences under the key
                        // given by the dataOne extra.
                        SharedPreferencesUtils.putValue(getApplicationContext(), getIntent().getStringExtra("dataOne"), false);
                    }
                }, new Camera.PictureCallback() {
                    public void onPictureTaken(byte[] data, Camera camera) {

                    }
                }, myJpegCallback);
            } else {
                enable = true;
            }
        }
    };

    /**
     * 拍照
     *
     * @param view
     */
    public void capture(View view) {
        // Does nothing when the camera is released or a capture is already in progress.
        if (null != camera && enable) {
            enable = false;
            camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * Turns the JPEG bytes into a saved, recorded photo; because taking a picture stops the
     * preview, every path that finishes here restarts it.
     */
    Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bm = null;
            ByteArrayInputStream inputStream = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                inputStream = new ByteArrayInputStream(data);
                bm = BitmapFactory.decodeStream(inputStream, null, options);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                enable = true;
            }
            bm = BitmapUtils.rotateBitmap(bm, 90);
            Bitmap watermarkBitmap = ImagesUtils.getInstance().setupWaterMarkBitmap(bm);
            // The photo lands in the app's internal files directory as prefix, underscore, then a
            // name built from iName and the user account.
            picPath = TakeActivity.this.getFilesDir().getAbsolutePath() + "/" + picPreName + "_" + ImageAndVideoFileTools.getInstance().getPicFileName(iName,
                    ClientAppInfo.getInstance().getUserAccount());
            File imageFile = new File(picPath);
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                boolean written = watermarkBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // The stream is closed before the compress result is checked, so a failed file can
                // be deleted in the catch block.
                fos.close();
                if (!written) {
                    throw new IOException("JPEG not written: " + picPath);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partial file, tells the user, and restarts the preview so the screen
                // stays usable.
                imageFile.delete();
                ToastUtil.show(TakeActivity.this, "拍照失败");
                camera.stopPreview();
                camera.startPreview();
                isPreview = true;
                enable = true;
                return;
            }

            // Both bitmaps are freed only after the file is written.
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
            if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
                watermarkBitmap.recycle();
            }
            //保存图片信息
            CaseImageDbModel model = new CaseImageDbModel();
            // The record is linked to whichever part the adapter has selected when the picture
            // arrives.
            model.setCasePartImageDbModel(adapter.getData().get(adapter.getSelectorPosition()));
            model.setDataPath(picPath);
            model.setShotPlace(LocationUtils.getInstance().getLocation());
            model.setShotTime(DateUtil.formatDateFull(Calendar.getInstance().getTime()));
            model.save();
            //保存拍摄有的图片
            if (adapter.getData().get(adapter.getSelectorPosition()).getList() == null) {
                adapter.getData().get(adapter.getSelectorPosition()).setList(new ArrayList<CaseImageDbModel>());
            }
            adapter.getData().get(adapter.getSelectorPosition()).getList().add(model);

            // Sends the selected part's image type and the new record so another screen can update
            // its view.
            Intent updateViewIntent = new Intent("ACTION_INIT_DATA_VIEW_FOR_CAR_PHONE_ACTIVITY");
            updateViewIntent.putExtra("dataOne", adapter.getData().get(adapter.getSelectorPosition()).getImageType());
            updateViewIntent.putExtra("dataTwo", model);
            sendBroadcast(updateViewIntent);

            camera.stopPreview();
            camera.startPreview();
            isPreview = true;
            enable = true;
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the adapter's selector position equal to the gallery selection, which capture,
        // onFling and onClick all read.
        adapter.setSelectorPosition(position);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Returns the index of the first part whose image type equals shortInfo, or 0 when it is null
     * or unmatched; for types A, B, C, "B" gives 1 and "Z" gives 0.
     */
    private int checkInitPosition(String shortInfo) {
        if (null == shortInfo) {
            return 0;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (shortInfo.equals(adapter.getData().get(i).getImageType())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch input on the activity goes to the gesture detector, and only onFling acts on
        // it.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Moves the gallery one part per swipe: a finger going from x=300 to x=200 travels 100 > 50, a
     * left swipe, and selects the next part. A right swipe selects the previous one. At either end
     * a toast appears instead. The method returns false on every path.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (null == e1 || null == e2) {
            return false;
        }
        //  向左滑动
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if (adapter.getSelectorPosition() == adapter.getData().size() - 1) {//如果当前已经是最后一张牌，则toast提示已经右滑到最后一个受损部位
                Toast.makeText(this, "已经右滑到最后一个受损部位", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                gallery.setSelection(adapter.getSelectorPosition() + 1, false);
            }
            //  向右滑动
        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if (adapter.getSelectorPosition() == 0) {//如果当前已经是第一张牌，则toast提示已经左滑到第一个受损部位
                Toast.makeText(this, "已经左滑到第一个受损部位", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                gallery.setSelection(adapter.getSelectorPosition() - 1, false);
            }
        }
        return false;
    }

    /**
     * Plays the click only when the notification stream volume is not zero; the player is created
     * once and reused, and is skipped if creation returned null.
     */
    public void shootSound() {
        AudioManager meng = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        if (volume != 0) {
            if (shootMP == null)
                shootMP = MediaPlayer.create(this, Uri.parse("file:///system/media/audio/" +
                        "ui/camera_click.ogg"));
            if (shootMP != null)
                shootMP.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the tips view is handled here.
            case R.id.tips:
                //跳转到预览界面
                List<CasePartImageDbModel> list = ServiceDbControl.getPartDataByShow(getIntent().getStringExtra("dataOne"), getIntent().getStringExtra("dataThree"));
                boolean flag = false;
                if (null == list || list.size() == 0)
                    flag = false;
                else {
                    for (CasePartImageDbModel partImageDbModel : list) {
                        if (partImageDbModel == null) {
                            continue;
                        }
                        if (null != partImageDbModel.getList() && partImageDbModel.getList().size() != 0) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag) {
                    Intent intent = new Intent(this, ShowPicImageActivity.class);
                    intent.putExtra("dataOne", getIntent().getStringExtra("dataOne"));
                    // Passes the id of the selected part's most recent photo as a string, or "-1"
                    // when that part has none.
                    intent.putExtra("dataTwo", "" + (adapter.getData().get(adapter.getSelectorPosition()).getList() != null && adapter.getData().get(adapter.getSelectorPosition()).getList().size() > 0 ?
                            adapter.getData().get(adapter.getSelectorPosition()).getList().get(adapter.getData().get(adapter.getSelectorPosition()).getList().size() - 1).getId() : -1L));
                    intent.putExtra("dataThree", getIntent().getStringExtra("dataThree"));
                    startActivity(intent);
                    // This screen closes after opening the preview, which only happens when some
                    // part has photos.
                    finish();
                } else {
                    ToastUtil.show(this, "没有要预览的图片");
                }
                break;
        }
    }
}
