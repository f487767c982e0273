/*
 * Lets the user choose one of three camera preview resolutions. On creation the dialog opens
 * camera 0 and marks as usable only the rows whose size is among the supported preview sizes: such
 * a row gets a white background, the tag "1" and a visible check image. It then releases the
 * camera. If the camera can't be opened or no row matches, it broadcasts a toast text and closes
 * itself. Otherwise the stored SipPreference value marks one row as checked, and the confirm
 * button saves the user's pick and, when setConfirmAction was called, broadcasts it.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.video.SipPreference;
import com.pelderio.smartvideophone.tianan.model.video.view.CameraView;

import java.util.List;

public class SurveySettingResolutionDialog extends AlertDialog implements View.OnClickListener {

    private RelativeLayout LayoutsOne;
    private RelativeLayout LayoutsTwo;
    private RelativeLayout LayoutsThree;
    private RelativeLayout outSideLayout;
    private Button leftBtn;
    private Button rightBtn;
    private ImageView HDImageView;
    private ImageView SDImageView;
    private ImageView JSImageView;

    /**
     * Stays -1 until a usable row is tapped; confirming while it is -1 leaves the preference
     * alone. Rows map to 13 (LayoutsOne), 12 (LayoutsTwo) and 11 (LayoutsThree).
     */
    private int selectorResolution = -1;
    /**
     * Null means confirming sends no broadcast.
     */
    private String confirmAction;

    public SurveySettingResolutionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width with a transparent window background, so only the custom layout is drawn.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.survey_dialog_setting_resolution);
        outSideLayout = (RelativeLayout) findViewById(R.id.outSideLayout);
        LayoutsOne = (RelativeLayout) findViewById(R.id.LayoutsOne);
        LayoutsTwo = (RelativeLayout) findViewById(R.id.LayoutsTwo);
        LayoutsThree = (RelativeLayout) findViewById(R.id.LayoutsThree);
        HDImageView = (ImageView) findViewById(R.id.HDImageView);
        SDImageView = (ImageView) findViewById(R.id.SDImageView);
        JSImageView = (ImageView) findViewById(R.id.JSImageView);
        leftBtn = (Button) findViewById(R.id.leftBtn);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        LayoutsOne.setOnClickListener(this);
        LayoutsTwo.setOnClickListener(this);
        LayoutsThree.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        outSideLayout.setOnClickListener(this);
        Camera mCamera = null;
        try {
            // Camera.open throws when the camera can't be opened, and that path ends the dialog.
            mCamera = Camera.open(0);
        } catch (Exception e) {

            // The text travels in the "dataOne" extra, the same key MessageReceiver reads.
            Intent toastToAppIntent = new Intent("TOAST_ACTION_TO_APP");
            toastToAppIntent.putExtra("dataOne", "请开启摄像头权限");
            getContext().sendBroadcast(toastToAppIntent);

            // Goes through the posting overload because the dialog is not yet showing at this
            // point; return skips the size checks.
            dismiss(-1);
            return;
        }
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            List<Camera.Size> sizeParams = params.getSupportedPreviewSizes();
            // Each supported size is compared with three CameraView width/height pairs. Tag "1" is
            // what onClick checks, so rows with no matching size keep a null tag and ignore taps.
            for (Camera.Size size : sizeParams) {
                if (size.width == CameraView.HIGHT_RESOLUTION_WIDTH && size.height == CameraView.HIGHT_RESOLUTION_HEIGHT) {
                    LayoutsOne.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    LayoutsOne.setTag("1");
                    HDImageView.setVisibility(View.VISIBLE);
                } else if (size.width == CameraView.MIDDLE_RESOLUTION_WIDTH && size.height == CameraView.MIDDLE_RESOLUTION_HEIGHT) {
                    LayoutsTwo.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    LayoutsTwo.setTag("1");
                    SDImageView.setVisibility(View.VISIBLE);
                } else if (size.width == CameraView.LOW_RESOLUTION_WIDTH && size.height == CameraView.LOW_RESOLUTION_HEIGHT) {
                    LayoutsThree.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    LayoutsThree.setTag("1");
                    JSImageView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Released once the sizes are read, so the dialog doesn't keep the camera open while it is
        // shown.
        mCamera.release();

        // No supported size showed a row's check image: the camera matches none of the three.
        if (HDImageView.getVisibility() == View.GONE
                && SDImageView.getVisibility() == View.GONE
                && JSImageView.getVisibility() == View.GONE) {
            Intent toastToAppIntent = new Intent("TOAST_ACTION_TO_APP");
            toastToAppIntent.putExtra("dataOne", "您的摄像头不匹配");
            getContext().sendBroadcast(toastToAppIntent);

            dismiss(-1);
            return;
        }
        // Resets all three marks before showing the stored choice; this initial mark doesn't set
        // selectorResolution, so confirming without a tap doesn't rewrite the preference.
        clearCheck();
        // Stored 11, 12 and 13 map to the JS, SD and HD images; any other stored value falls to
        // the default and checks the SD row.
        int rType = SipPreference.getInstance(getContext()).getResolutionType();
        switch (rType) {
            case 11:
                JSImageView.setImageResource(R.mipmap.survey_check_true);
                break;
            case 12:
                SDImageView.setImageResource(R.mipmap.survey_check_true);
                break;
            case 13:
                HDImageView.setImageResource(R.mipmap.survey_check_true);
                break;

            default:
                SDImageView.setImageResource(R.mipmap.survey_check_true);
                break;
        }

    }

    /**
     * The code argument is ignored. Called from onCreate, which runs inside show() before the
     * dialog is showing, so the dismiss is posted to run once it is shown.
     */
    public void dismiss(int codes) {
        // Posting to the decor view defers dismiss() until the queued show work has run.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Row taps first check the tag set in onCreate, so rows whose size the camera lacks do
        // nothing.
        switch (v.getId()) {
            case R.id.LayoutsOne:
                if (v.getTag() == null) {
                    return;
                }
                clearCheck();
                HDImageView.setImageResource(R.mipmap.survey_check_true);
                // Example: tapping LayoutsOne clears every mark, checks HDImageView and sets the
                // pick to 13.
                selectorResolution = 13;
                break;
            case R.id.LayoutsTwo:
                if (v.getTag() == null) {
                    return;
                }
                clearCheck();
                SDImageView.setImageResource(R.mipmap.survey_check_true);
                selectorResolution = 12;
                break;
            case R.id.LayoutsThree:
                if (v.getTag() == null) {
                    return;
                }
                clearCheck();
                JSImageView.setImageResource(R.mipmap.survey_check_true);
                selectorResolution = 11;
                break;
            case R.id.leftBtn:
                dismiss();
                break;
            case R.id.rightBtn:
                // The pick is written to SipPreference before the broadcast, and the broadcast
                // carries it as an int in "dataOne"; the dialog closes either way.
                if (selectorResolution != -1) {
                    SipPreference.getInstance(getContext()).setResolutionType(selectorResolution);
                    if (confirmAction != null) {
                        Intent intent = new Intent(confirmAction);
                        intent.putExtra("dataOne", selectorResolution);
                        getContext().sendBroadcast(intent);
                    }
                }
                dismiss();
                break;
            // A tap on the outer area closes the dialog like the cancel button, without saving.
            case R.id.outSideLayout:
                dismiss();
                break;
        }
    }

    /**
     * Called before any single row is checked, so at most one image shows as checked.
     */
    private void clearCheck() {
        HDImageView.setImageResource(R.mipmap.survey_check_false);
        SDImageView.setImageResource(R.mipmap.survey_check_false);
        JSImageView.setImageResource(R.mipmap.survey_check_false);
    }

    /**
     * 设置确定时发送的广播 action，广播携带所选分辨率的整型值
     *
     * @param confirmAction
     */
    public void setConfirmAction(String confirmAction) {
        // Read only when the confirm button is pressed, so it can be set at any time before that.
        this.confirmAction = confirmAction;
    }

}
