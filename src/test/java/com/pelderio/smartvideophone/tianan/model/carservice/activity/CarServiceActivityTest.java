/*
 * Opens 车主服务 from the home tab with the server's clock fixed and the device placed in Shanghai,
 * and waits for the weather to show. It then reads the city, date, temperature, air quality and
 * restricted tail numbers. Next it moves the server's clock to a Sunday, asks again by tapping the
 * city, and checks that the restriction row is hidden. At the end the server goes back to the
 * system clock.
 */
package com.pelderio.smartvideophone.tianan.model.carservice.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.mainScreen;
import static testsupport.Screens.showTab;
import static testsupport.Screens.text;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import stubs.server.ReplacementServer;
import testsupport.Device;
import testsupport.Wait;

/**
 * 车主服务: the located city's weather and today's traffic restriction.
 */
@RunWith(RobolectricTestRunner.class)
public class CarServiceActivityTest {

    @Test
    public void theCitysWeatherAndTodaysRestrictedTailNumbersShow() throws Exception {
        ReplacementServer server = ReplacementServer.start(80);
        ZoneId shanghai = ZoneId.of("Asia/Shanghai");
        // 09:30 on 16 December 2026 in Asia/Shanghai, which the screen shows as 12/16.
        server.setClock(Clock.fixed(ZonedDateTime.of(2026, 12, 16, 9, 30, 0, 0, shanghai).toInstant(), shanghai));
        Device.place(31.2304, 121.4737, "上海市", "上海市黄浦区人民大道");

        MainActivity main = mainScreen();
        showTab(main, 0).getView().findViewById(R.id.crane_service).performClick();
        // The services screen is built from the intent the home tab started.
        Activity services = Robolectric.buildActivity(CarServiceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The temperature turns visible once the weather answer is on screen.
        Wait.until(() -> services.findViewById(R.id.wenDuTxt).getVisibility() == View.VISIBLE);

        assertEquals("上海市", text(services, R.id.location));
        assertEquals("12/16", text(services, R.id.riqi));
        assertEquals("12°", text(services, R.id.wenDuTxt));
        assertEquals("良", text(services, R.id.qualityTxt));
        // A Wednesday: tail numbers 3 and 8 may not drive.
        assertEquals("3", text(services, R.id.xianXinOne));
        assertEquals("8", text(services, R.id.xianXinTwo));
        assertEquals(View.VISIBLE, services.findViewById(R.id.jinRiXianXingTitleTxt).getVisibility());

        // On Sunday nothing is restricted: asked again, once the opening's requests are answered,
        // the row is hidden.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        server.setClock(Clock.fixed(ZonedDateTime.of(2026, 12, 20, 9, 30, 0, 0, shanghai).toInstant(), shanghai));
        // Tapping the city asks again under the Sunday clock; the date changing to 12/20 marks the
        // new answer.
        services.findViewById(R.id.location).performClick();
        Wait.until(() -> "12/20".equals(text(services, R.id.riqi)));
        assertEquals(View.INVISIBLE, services.findViewById(R.id.jinRiXianXingTitleTxt).getVisibility());
        assertEquals(View.INVISIBLE, services.findViewById(R.id.xianXinOne).getVisibility());
        // Back to the real clock, so the fixed date does not stay on the server.
        server.setClock(Clock.systemDefaultZone());
    }
}
