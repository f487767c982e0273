/*
 * Checks the survey setting's resolution row under three camera states. First there is no CAMERA
 * permission. Then the permission is granted and the shadow camera keeps its preview sizes. Last,
 * the camera's preview sizes are replaced with two that the app does not offer. Each click on the
 * row either shows a toast or opens a choice dialog. Steps depend on earlier ones: the granted
 * permission stays for the last click, and setPreviewSizes changes the shadow camera for every
 * later use.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Login.PHONE;
import static testsupport.Login.logIn;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.device.ShadowDeviceCamera;
import stubs.server.ReplacementServer;

/**
 * 查勘设置: the survey's video resolution, chosen among the sizes the camera offers; without the
 * camera, or with one that offers none of them, the app says so through its toast broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveySettingActivityTest {

    @Test
    public void aResolutionIsChosenAmongTheCamerasSizesAndWithoutTheCameraTheAppSaysSo() throws Exception {
        ReplacementServer.start(80);
        logIn(PHONE, "123456");
        SurveySettingActivity setting = Robolectric.buildActivity(SurveySettingActivity.class).setup().get();

        setting.findViewById(R.id.surveySettingResolution).performClick();
        // Posted work runs on the main looper, so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请开启摄像头权限", ShadowToast.getTextOfLatestToast());
        // getLatestDialog returns the last dialog created; asserting it is not showing proves the
        // refused click left no dialog open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        setting.findViewById(R.id.surveySettingResolution).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picks the LayoutsOne option and confirms it with rightBtn. The row's text then holds
        // that option's label.
        dialog.findViewById(R.id.LayoutsOne).performClick();
        dialog.findViewById(R.id.rightBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("高清", ((TextView) setting.findViewById(R.id.surveySettingResolutionTxt)).getText().toString());

        // A camera that offers none of the three sizes.
        ShadowDeviceCamera.setPreviewSizes("800x600,320x240");
        // The permission granted above is still in force, so this toast comes from the preview
        // sizes, not from the permission.
        setting.findViewById(R.id.surveySettingResolution).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的摄像头不匹配", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
