/*
 * Runs a StreamUploadThread on the test thread against a local HttpServer. The server copies the
 * whole request body and answers with Base64 of {"resultCode":"0"}. A receiver registered through
 * DataApplication records each KEY_STATE extra. The main looper is idled after run() so queued
 * broadcasts arrive before the checks.
 */
package com.dalvitec.data.upload.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.upload.db.UpLoadTaskItemModel;
import com.dalvitec.data.upload.db.UpLoadTaskModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * A file sent as one streamed part, to a server that answers as the app's servers do.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamUploadThreadTest {

    @Test
    public void aFileWithAChineseNameGoesOutInUtf8AndItsProgressReachesTheApp() throws Exception {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().transferTo(received);
            // The reply body is the Base64 text of the JSON, not the JSON itself.
            byte[] reply = Base64.getEncoder().encode("{\"resultCode\":\"0\"}".getBytes(StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            // A Chinese file name, so the assertion below can find it in the body only if it was
            // written as UTF-8.
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "照片.jpg");
            Files.write(file.toPath(), "picture".getBytes());
            UpLoadTaskModel task = new UpLoadTaskModel();
            task.setTaskId("stream-1");
            task.setUpLoadUrl("http://localhost:" + server.getAddress().getPort() + "/upload");
            UpLoadTaskItemModel item = new UpLoadTaskItemModel();
            item.setUpLoadTaskModel(task);
            item.setFileName(file.getName());
            item.setNativePath(file.getPath());
            item.setFileType("1");
            item.setModelData("C100");
            List<String> states = new ArrayList<>();
            DataApplication.registerLocalReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    states.add(intent.getStringExtra("KEY_STATE"));
                }
            }, new IntentFilter(RuntimeEnvironment.getApplication().getPackageName() + "ACTION_FILE_UP_STATE"));

            // run() rather than start(), so the whole upload has finished when the call returns.
            new StreamUploadThread(item).run();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(new String(received.toByteArray(), StandardCharsets.UTF_8).contains("照片.jpg"));
            // The first state broadcast must be a progress report.
            assertEquals("KEY_PROGRESS", states.get(0));
        } finally {
            server.stop(0);
        }
    }
}
