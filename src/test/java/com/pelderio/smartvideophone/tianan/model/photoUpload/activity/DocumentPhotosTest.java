/*
 * Runs the document upload flow against the replacement server. The server is started once for the
 * class. The gallery gets two pictures and the camera permission is granted. The test goes from
 * the document case list to the task details and opens the upload page, keeping its controller.
 * Photos reach the grid from the shadow camera (two shots, one deleted in the preview) and from
 * the album (both pictures selected). One photo is then deleted in the grid and the rest are
 * uploaded. The test checks the server's record of upload requests and the case's new state.
 * cell() advances the looper before reading a grid child; source() opens the first cell's popup
 * menu.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.hub;
import static testsupport.Screens.next;
import static testsupport.Screens.open;
import static testsupport.Screens.row;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.SelfhelpClaimsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.ReplacementServer;
import testsupport.Device;
import testsupport.Media;
import testsupport.Wait;

/**
 * 单证上传: a document case, its photos from the camera and the album, previewed (the title strip
 * swiped to its end) and one deleted, uploaded and the case finished.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentPhotosTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start(80);
    }

    /** A cell of the grid, once drawn. */
    private static View cell(GridView grid, int position) {
        // Advances the main looper by 17 ms so pending layout runs, since getChildAt returns null
        // for children that are not laid out yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        return grid.getChildAt(position);
    }

    /** The photo source menu of the upload page's first cell. */
    private static View source(GridView grid) {
        cell(grid, 0).findViewById(R.id.uploadDocumentImage).performClick();
        // The menu opens as a popup window, not a dialog, so its items are found in the latest
        // popup's content view.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void documentsFromCameraAndAlbumAreUploadedAndTheCaseFinished() throws Exception {
        // The gallery holds two pictures in its Camera folder.
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs creates the folder and its missing parents under external storage before the
        // files are written.
        folder.mkdirs();
        File[] pictures = {new File(folder, "IMG_1.jpg"), new File(folder, "IMG_2.jpg")};
        for (File picture : pictures) {
            // Each file is a 64x48 RGB image with no pixels set, written through ImageIO in JPEG
            // format.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        }
        Media.install(pictures);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        SelfhelpClaimsActivity hub = hub();
        tap(hub.findViewById(R.id.documentUpload));
        PhotoUploadListActivity list = next(hub, PhotoUploadListActivity.class);
        RecyclerView cases = list.findViewById(R.id.listview);
        Wait.until(() -> cases.getAdapter() != null);
        // Three cases are listed: the first is pending upload and the third has passed review.
        assertEquals(3, cases.getAdapter().getItemCount());
        assertEquals("待上传", text(row(cases, 0), R.id.state));
        assertEquals("审核通过", text(row(cases, 2), R.id.state));
        row(cases, 0).performClick();
        TaskDetailsActivity details = next(list, TaskDetailsActivity.class);
        Wait.until(() -> "RB202404000101".equals(text(details.getWindow().getDecorView(), R.id.caseNo)));
        assertEquals("PDAA202431000000000001", text(details.getWindow().getDecorView(), R.id.policy_number));
        details.findViewById(R.id.upload_btn).performClick();
        // The controller is kept so that pause().resume() can later make the page reload its grid.
        ActivityController<UploadPictureActivity> page = open(details, UploadPictureActivity.class);
        UploadPictureActivity upload = page.get();
        upload.findViewById(R.id.uploaddocument_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting an empty grid is refused with this toast.
        assertEquals("请添加需上传图片", ShadowToast.getTextOfLatestToast());

        GridView grid = upload.findViewById(R.id.uploaddocument_gv);
        source(grid).findViewById(R.id.photograph).performClick();
        TakeUploadPhotoActivity camera = next(upload, TakeUploadPhotoActivity.class);
        // The camera's surfaces are shown before the shutter is tapped.
        Device.showSurfaces(camera);
        tap(camera.findViewById(R.id.takepic_takephoto));
        assertEquals("拍照成功", ShadowToast.getTextOfLatestToast());
        tap(camera.findViewById(R.id.takepic_takephoto));
        // The camera's preview shows both shots, a page each; one is deleted there.
        camera.findViewById(R.id.takepic_preview).performClick();
        PreviewFromTakePhotoActivity shots = next(camera, PreviewFromTakePhotoActivity.class);
        ViewPager pages = shots.findViewById(R.id.previewfromtakephoto_viewpager_preview);
        assertEquals(2, pages.getAdapter().getCount());
        ViewPager titles = shots.findViewById(R.id.previewfromtakephoto_viewpager_title);
        titles.setCurrentItem(titles.getAdapter().getCount() - 1);
        shots.findViewById(R.id.previewfromtakephoto_delete).performClick();
        // Confirming the delete dialog takes the preview from two pages to one.
        ShadowDialog.getLatestDialog().findViewById(R.id.checkcase_ok).performClick();
        assertEquals(1, pages.getAdapter().getCount());
        camera.findViewById(R.id.takepic_back).performClick();
        page.pause().resume();
        // Grid counts include one cell beyond the photos. Cell 0 opens the menu, the preview below
        // reads "1/4" while the count is 5, and a count of 4 leads to three uploads.
        assertEquals(3, grid.getAdapter().getCount());

        source(grid).findViewById(R.id.album).performClick();
        AlbumActivity album = next(upload, AlbumActivity.class);
        GridView albums = album.findViewById(R.id.album_gv);
        // The album screen lists one album, the Camera folder that holds both pictures.
        Wait.until(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 1);
        albums.performItemClick(cell(albums, 0), 0, 0);
        SelectPictureActivity select = next(album, SelectPictureActivity.class);
        RecyclerView choice = select.findViewById(R.id.gridview);
        row(choice, 0).performClick();
        // Both album pictures are selected, and completing adds them, so the count goes from 3 to
        // 5.
        row(choice, 1).performClick();
        select.findViewById(R.id.complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, grid.getAdapter().getCount());

        cell(grid, 1).findViewById(R.id.uploadDocumentImage).performClick();
        PreviewPictureActivity preview = next(upload, PreviewPictureActivity.class);
        // Cell 1 is the first photo, because cell 0 opens the menu, so the preview shows 1 of 4.
        assertEquals("1/4", text(preview.getWindow().getDecorView(), R.id.previewTitle));
        cell(grid, 3).findViewById(R.id.uploadDocumentDelete).performClick();
        // Deleting the photo in cell 3 leaves three photos.
        assertEquals(4, grid.getAdapter().getCount());

        upload.findViewById(R.id.uploaddocument_menu).performClick();
        // Confirming the alert's positive button starts the upload, and the page finishes when it
        // is done.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(upload::isFinishing);
        List<String> sent = new ArrayList<>();
        // The test gets the running server by calling start(80) again, and reads the case number,
        // loss id and image type of each request sent to the upload action.
        for (Map<String, Object> item : ReplacementServer.start(80).received("uploadImageSurveyServlet78.action")) {
            sent.add(item.get("caseNo") + " " + item.get("lossUuid") + " " + item.get("imgType"));
        }
        // Three requests, one per remaining photo, all for the same case and loss id and with
        // image type 12.
        assertEquals("[RB202404000101 LB-RB202404000101 12, RB202404000101 LB-RB202404000101 12, RB202404000101 LB-RB202404000101 12]",
                sent.toString());
        // The case row changes to under review once the list refreshes after the upload.
        Wait.until(() -> "审核中".equals(text(row(cases, 0), R.id.state)));
        assertEquals("审核中", text(row(cases, 0), R.id.state));
    }
}
