/*
 * Exercises FileUploadDialog and FileDownloadDialog against one ReplacementServer, started on port
 * 80 for the whole class. Each test builds a fresh Activity and writes real files into its files
 * directory through photo(). It then shows a dialog and polls until the dialog has closed itself,
 * so a closed dialog marks the end of the work. What the server got is read from
 * server.received(UPLOAD), sliced from a count taken just before, because the static server keeps
 * every request made by earlier tests. Download URLs come from the broadcasts sent while
 * uploading, so each download test uploads first.
 */
package com.dalvitec.data.common.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalvitec.data.download.fileProtocol.IDownloadPresenterListener;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.caselist.request.UpLoadImgRequestModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.ReplacementServer;
import testsupport.Wait;

/**
 * Files sent and fetched with the data library's progress dialogs, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadDialogTest {
    /**
     * Used both as the suffix of the upload URL and as the key for server.received, so the two
     * must stay the same string.
     */
    private static final String UPLOAD = "uploadImageSurveyServlet78.action";
    private static ReplacementServer server;
    private Activity activity;

    @BeforeClass
    public static void startServer() {
        // Static and started once, so received(UPLOAD) grows across tests; each check counts
        // requests from a "before" index rather than from zero.
        server = ReplacementServer.start(80);
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The bytes are written to disk before the model points at them, so the dialog reads an actual
     * file; type "1" and case "C100" are fixed for every photo.
     */
    private UpLoadImgRequestModel photo(String name, byte[] bytes) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        UpLoadImgRequestModel model = new UpLoadImgRequestModel();
        model.setImgName(name);
        model.setImgPath(file.getAbsolutePath());
        model.setImgType("1");
        model.setCaseNo("C100");
        return model;
    }

    private FileUploadDialog upload(String taskId, List<UpLoadImgRequestModel> items) throws Exception {
        FileUploadDialog dialog = new FileUploadDialog(activity, SurveyUrl.RegistInfonew + UPLOAD, taskId, items, "上传照片");
        dialog.show();
        // Returns only once the dialog has dismissed itself; the missing-file test shows this
        // happens on failure as well as on success.
        Wait.until(() -> !dialog.isShowing());
        return dialog;
    }

    /**
     * Collects imgName from requests at index from onward; e.g. with 3 earlier requests and from =
     * 3, only this call's uploads are listed.
     */
    private List<String> sentNames(int from) {
        List<String> names = new ArrayList<>();
        List<Map<String, Object>> received = server.received(UPLOAD);
        for (Map<String, Object> request : received.subList(from, received.size())) {
            names.add((String) request.get("imgName"));
        }
        return names;
    }

    @Test
    public void uploadsEachFileAndAReusedTaskSendsOnlyWhatIsNotOver() throws Exception {
        // A 153,600-byte file (150 × 1024) beside a six-byte one, so the served copy is checked
        // byte for byte over a body of many kilobytes.
        byte[] first = new byte[150 * 1024];
        Arrays.fill(first, (byte) 7);
        List<UpLoadImgRequestModel> items = new ArrayList<>(Arrays.asList(
                photo("a.jpg", first), photo("b.jpg", "second".getBytes())));
        int before = server.received(UPLOAD).size();

        FileUploadDialog dialog = upload("task-1", items);

        assertFalse(dialog.isShowing());
        // Sorted because only which files arrive is asserted, not the order they were sent in.
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), sorted(sentNames(before)));
        assertTrue(ShadowToast.showedToast("上传成功"));
        // The server's URL for the first file is handed on, and serves the same bytes.
        String url = null;
        // Scans every broadcast the application sent; if several match a.jpg, the last url wins.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (intent.getStringExtra("nativePath") != null && intent.getStringExtra("nativePath").endsWith("a.jpg")) {
                url = intent.getStringExtra("url");
            }
        }
        // If no broadcast carried a url, url stays null and opening it throws, failing the test.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(first, in.readAllBytes());
        }

        // The same list and the same task id "task-1" are sent again with a third file added; only
        // c.jpg may reach the server, so the finished a.jpg and b.jpg must not be resent.
        items.add(photo("c.jpg", "third".getBytes()));
        before = server.received(UPLOAD).size();
        upload("task-1", items);
        assertEquals(Arrays.asList("c.jpg"), sentNames(before));
    }

    @Test
    public void aMissingFileFailsTheTaskWithItsMessage() throws Exception {
        UpLoadImgRequestModel missing = photo("gone.jpg", new byte[1]);
        new File(missing.getFileNativePath()).delete();

        // A null task id, with the file removed from disk after it was written.
        FileUploadDialog dialog = upload(null, Arrays.asList(missing));

        assertTrue(ShadowToast.showedToast("文件未找到"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadsAFileTheServerServesAndReportsAMissingOne() throws Exception {
        UpLoadImgRequestModel model = photo("d.png", "downloaded bytes".getBytes());
        upload(null, Arrays.asList(model));
        String url = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (model.getFileNativePath().equals(intent.getStringExtra("nativePath"))) {
                url = intent.getStringExtra("url");
            }
        }
        // Array slots let the anonymous listener hand results back: index 0 gets the saved path on
        // success, index 1 the message on failure.
        final String[] result = new String[2];
        IDownloadPresenterListener listener = new IDownloadPresenterListener() {
            @Override
            public void onDownloadSuccess(String url, String fileLocal) {
                result[0] = fileLocal;
            }

            @Override
            public void onDownloadFail(String message) {
                result[1] = message;
            }
        };
        // Copied into a final local so the URL-supplying lambdas can capture it.
        final String fileUrl = url;
        FileDownloadDialog dialog = new FileDownloadDialog(activity, "下载", () -> fileUrl, listener);
        dialog.show();
        Wait.until(() -> !dialog.isShowing());
        assertEquals("downloaded bytes", new String(Files.readAllBytes(new File(result[0]).toPath())));

        // Appending "-none.png" gives a URL the server does not serve; the listener is reused, so
        // result[1] must receive the same "文件未找到" text that the toast shows.
        FileDownloadDialog missing = new FileDownloadDialog(activity, "下载", () -> fileUrl + "-none.png", listener);
        missing.show();
        Wait.until(() -> !missing.isShowing());
        assertEquals("文件未找到", result[1]);
        assertTrue(ShadowToast.showedToast("文件未找到"));
    }

    @Test
    public void aSecondDialogForAFileStillDownloadingTakesOverThatDownload() throws Exception {
        // A file server whose answer waits until the test lets it go, so the first download is
        // still running when the second dialog opens.
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system choose a free port, read back later through getAddress().
        HttpServer files = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        files.createContext("/", exchange -> {
            asked.incrementAndGet();
            try {
                // Holds every answer for up to 20 seconds, until the test counts the latch down.
                answer.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = "slow bytes".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A cached pool, so a blocked handler does not stop a second request from being taken and
        // counted; without it, asked == 1 would prove nothing.
        files.setExecutor(Executors.newCachedThreadPool());
        files.start();
        try {
            String fileUrl = "http://localhost:" + files.getAddress().getPort() + "/slow.png";
            FileDownloadDialog first = new FileDownloadDialog(activity, "下载", () -> fileUrl, null);
            first.show();
            // Dismissing only after the server has been asked once ensures the first download is
            // in flight and not merely queued.
            Wait.until(() -> asked.get() == 1);
            first.dismiss();
            final String[] saved = new String[1];
            FileDownloadDialog second = new FileDownloadDialog(activity, "下载", () -> fileUrl, new IDownloadPresenterListener() {
                @Override
                public void onDownloadSuccess(String url, String fileLocal) {
                    saved[0] = fileLocal;
                }

                @Override
                public void onDownloadFail(String message) {
                }
            });
            second.show();
            // Half a second for any second request to reach the server before the held answer is
            // released.
            Thread.sleep(500); // time enough for a second download of the file to ask the server
            answer.countDown();
            Wait.until(() -> !second.isShowing());
            // A single request means the second dialog waited on the first one's download; its
            // listener still gets the saved file.
            assertEquals(1, asked.get());
            assertEquals("slow bytes", new String(Files.readAllBytes(new File(saved[0]).toPath())));
        } finally {
            // stop(0) in finally frees the port even when an assertion fails.
            files.stop(0);
        }
    }

    private static List<String> sorted(List<String> names) {
        // A null comparator sorts by natural String order, in place; the passed list itself is
        // returned.
        names.sort(null);
        return names;
    }
}
