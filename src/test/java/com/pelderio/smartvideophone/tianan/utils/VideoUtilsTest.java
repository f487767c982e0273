package com.pelderio.smartvideophone.tianan.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.talletia.ngcc.uwc.UwcClientFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The app's start sets up the call-centre client, with the native engine's
 * stand-in in place of the device libraries.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {

    @Test
    public void theStartSetsUpTheCallCentreClient() {
        // The client is built from the application context, so no activity has to exist first.
        assertNotNull(UwcClientFactory.getUwcClient(RuntimeEnvironment.getApplication()));
        // Repeated calls must return the one client, not a new one each time.
        assertSame(UwcClientFactory.getUwcClient(RuntimeEnvironment.getApplication()),
                UwcClientFactory.getUwcClient(RuntimeEnvironment.getApplication()));
        // The native log call answers through the engine's stand-in.
        UwcClientFactory.setLoggingPath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cUser/log").getPath());
    }
}
