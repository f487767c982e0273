/*
 * Places the device at one location and attaches a HomeFragment to a bare FragmentActivity. It
 * then checks that the city label and the LocationUtils singleton both hold the placed values. A
 * second placement followed by a tap on the label must raise the "locating" toast and show the new
 * city.
 */
package com.pelderio.smartvideophone.tianan.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dalvitec.data.utils.LocationUtils;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.main.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;

/**
 * The home screen asks where the device is; LocationUtil stores it and the city shows. Tapping the
 * city asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    @Test
    public void theHomeScreenShowsTheCityWhereTheDeviceIs() {
        Device.place(31.2304, 121.4737, "上海市", "上海市黄浦区人民大道");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        // commitNow attaches the fragment synchronously. The main looper is drained afterwards so
        // that posted location callbacks run before the label is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("上海市", ((TextView) home.getView().findViewById(R.id.location)).getText().toString());
        // The stored location is "latitude,longitude", written with the values exactly as given to
        // Device.place.
        assertEquals("31.2304,121.4737", LocationUtils.getInstance().getLocation());
        assertEquals("上海市黄浦区人民大道", LocationUtils.getInstance().getAddress());

        // The device has moved: tapping the city label locates it again.
        Device.place(39.9087, 116.3975, "北京市", "北京市东城区东长安街");
        home.getView().findViewById(R.id.location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位中...", ShadowToast.getTextOfLatestToast());
        assertEquals("北京市", ((TextView) home.getView().findViewById(R.id.location)).getText().toString());
    }
}
