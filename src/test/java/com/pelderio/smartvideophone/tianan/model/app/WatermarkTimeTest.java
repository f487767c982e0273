/*
 * Checks the time stamp the app gives photos, read from MyApplication both as the
 * IImageAndFileTime the file tools use and through getMessageTwo. With the lazy application, the
 * app is only created at RuntimeEnvironment.getApplication(). That comes after each test has set
 * up the server, so the app's start-up time request meets that server, or finds nothing running.
 */
package com.pelderio.smartvideophone.tianan.model.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvitec.data.utils.ImageAndVideoFileTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSystem;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.server.ReplacementServer;
import testsupport.Wait;

/**
 * A photo's time, in its file name and its watermark's time line: the server's time, which the app
 * asks for as it starts, marked "(c)"; the device's time, marked "(s)", when the server's time is
 * not to be had.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WatermarkTimeTest {
    /**
     * Two spaces between the date and the time, as the watermark line has them.
     */
    private static final String FORMAT = "yyyy.M.d  HH:mm:ss";
    private static final String FILE_FORMAT = "yyyyMMddHHmmss";

    @Test
    public void rightAfterTheServersTimeArrivedAPhotosFileNameAndWatermarkBothCarryIt() throws Exception {
        ReplacementServer.start(80);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // getNetTime turns positive once the server's time has arrived.
        Wait.until(() -> app.getNetTime() > 0);

        // The server's time is read before and after the two stamps, and either value is accepted,
        // since a second may tick over between the reads.
        long before = app.getNetTime();
        String file = ((ImageAndVideoFileTools.IImageAndFileTime) app).getTimeForFile();
        String line = app.getMessageTwo();
        long after = app.getNetTime();
        assertTrue(file, file.equals(new SimpleDateFormat(FILE_FORMAT).format(new Date(before)))
                || file.equals(new SimpleDateFormat(FILE_FORMAT).format(new Date(after))));
        assertTrue(line, line.equals(new SimpleDateFormat(FORMAT).format(new Date(before)) + "(c)")
                || line.equals(new SimpleDateFormat(FORMAT).format(new Date(after)) + "(c)"));
    }

    @Test
    public void withTheServerDownTheWatermarkCarriesTheDeviceTimeMarkedS() throws Exception {
        // Started and stopped at once, so nothing answers on port 80 when the app asks.
        ReplacementServer.start(80).stop();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Gives the failed request time to end, and its main-thread work time to run, before the
        // line is read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        String line = app.getMessageTwo();
        assertEquals(new SimpleDateFormat(FORMAT).format(new Date(ShadowSystem.currentTimeMillis())) + "(s)", line);
    }
}
