/*
 * Checks taking a document photo from an upload page built directly from getStartActivityIntent
 * for a test case. camera() clicks the first grid cell, picks photograph in the popup, builds the
 * camera activity from the intent the page started, and shows its surfaces. Without the CAMERA
 * permission the camera screen reports it is unavailable and finishes. After the permission is
 * granted, the shadow camera's solid blue scene is captured. The saved record is then looked up in
 * DanZhengDb and its picture decoded to check its size, its centre colour and the yellow watermark
 * near the bottom. Pausing and resuming the page adds the photo to the grid.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Login.PHONE;
import static testsupport.Login.logIn;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.dbControl.DanZhengDb;
import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengImageModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.util.List;

import stubs.device.ShadowDeviceCamera;
import stubs.server.ReplacementServer;
import testsupport.Device;

/**
 * Document photos: from a case's upload page, 拍照 opens the camera (a camera the app may not use
 * is reported unavailable), and the shot is kept with the case, watermarked, and shown in the
 * page's grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakeUploadPhotoActivityTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start(80);
    }

    /** 拍照 from the page's first cell: the camera screen, with its surfaces shown. */
    private static TakeUploadPhotoActivity camera(UploadPictureActivity upload, GridView grid) {
        // Child 0 is the cell whose image opens the photo source popup.
        grid.getChildAt(0).findViewById(R.id.uploadDocumentImage).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photograph).performClick();
        TakeUploadPhotoActivity camera = Robolectric.buildActivity(TakeUploadPhotoActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup().get();
        Device.showSurfaces(camera);
        return camera;
    }

    @Test
    public void aPhotoOfTheDocumentIsKeptWithItsWatermarkOnceTheCameraIsAllowed() throws Exception {
        logIn(PHONE, "123456");
        BufferedImage document = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                // 0x2040c0 gives red 32, green 64, blue 192, which is what the centre check below
                // expects: blue above 150 and red below 80.
                document.setRGB(x, y, 0x2040c0);
            }
        }
        ShadowDeviceCamera.setScene(document);
        // The first and third strings are the case number and loss id that the DanZhengDb lookup
        // below uses to find the saved photo.
        Intent caseIntent = UploadPictureActivity.getStartActivityIntent(RuntimeEnvironment.getApplication(), "C100", "U100", "L100", "沪A12345");
        ActivityController<UploadPictureActivity> controller = Robolectric.buildActivity(UploadPictureActivity.class, caseIntent).setup();
        UploadPictureActivity upload = controller.get();
        GridView grid = upload.findViewById(R.id.uploaddocument_gv);
        TakeUploadPhotoActivity refused = camera(upload, grid);
        assertEquals("相机服务不可用，请重启!", ShadowToast.getTextOfLatestToast());
        // The refused camera screen finishes itself, and a new one is built for the next attempt.
        assertTrue(refused.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TakeUploadPhotoActivity camera = camera(upload, grid);
        camera.findViewById(R.id.takepic_takephoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("拍照成功", ShadowToast.getTextOfLatestToast());
        // Exactly one record is saved for the case, from the single shot taken.
        List<DanZhengImageModel> photos = DanZhengDb.getDanZhengCaseModel("C100", "L100").getDanZhengImageModels();
        assertEquals(1, photos.size());
        Bitmap saved = BitmapFactory.decodeFile(photos.get(0).getDataPath());
        // The smallest 4:3 picture that covers the 320x470 screen, turned upright.
        assertEquals(480, saved.getWidth());
        assertEquals(640, saved.getHeight());
        // (240, 320) is the centre of the 480x640 picture, away from the watermark, so it keeps
        // the scene's blue.
        int middle = saved.getPixel(240, 320);
        assertTrue(Color.blue(middle) > 150 && Color.red(middle) < 80);
        int yellow = 0;
        // Scans the bottom quarter of the height (rows 480 to 639) in the left half of the width.
        // Pixels with red and green both above 120 count as yellow, and more than 100 of them show
        // the watermark's text.
        for (int y = 480; y < 640; y++) {
            for (int x = 0; x < 240; x++) {
                int pixel = saved.getPixel(x, y);
                if (Color.red(pixel) > 120 && Color.green(pixel) > 120) {
                    yellow++;
                }
            }
        }
        assertTrue("the watermark's lines", yellow > 100);

        controller.pause().resume();
        // The count is 2: the new photo plus the grid's extra cell.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
