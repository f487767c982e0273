/*
 * Drives the gas station screens from login through car services, with the server started once for
 * the class and the device placed at People's Square. The map's camera is read from the AMap, and
 * its markers through its ShadowAMap, which can also tap a marker. One test follows the stations
 * from map to list and back, then a station's details, its route and the locate button. The other
 * searches for a word with no hits.
 */
package com.pelderio.smartvideophone.tianan.model.carservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Login.PHONE;
import static testsupport.Login.logIn;
import static testsupport.Screens.back;
import static testsupport.Screens.nextForResult;
import static testsupport.Screens.text;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.NavigationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.ShadowAMap;
import stubs.server.ReplacementServer;
import testsupport.Device;

/**
 * Car services → 加油站: the map of gas stations near the user, a station's details, the route
 * to it, and a search that finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GasStationTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start(80);
    }

    /**
     * Runs what is queued on the main looper, so posted UI work is done before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in at People's Square, Shanghai, and opens 加油站 from the home tab's car services. */
    private static GasStationActivity gasStations() throws Exception {
        Device.place(31.2304, 121.4737, "上海市", "上海市黄浦区人民大道");

        // logIn gives the intent that opens MainActivity as a logged-in user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(PHONE, "123456")).setup().get();
        idle();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The home tab's fragment is found by the tab host's current tag; its car-service button
        // starts CarServiceActivity.
        main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag())
                .getView().findViewById(R.id.crane_service).performClick();
        Activity services = Robolectric.buildActivity(CarServiceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        services.findViewById(R.id.jiaYouZhanTxt).performClick();
        // Each screen is built from the intent the screen before it started.
        GasStationActivity map = Robolectric.buildActivity(GasStationActivity.class, shadowOf(services).getNextStartedActivity()).setup().get();
        idle();
        return map;
    }

    private static CameraPosition camera(Activity screen) {
        return ((MapView) screen.findViewById(R.id.mapView)).getMap().getCameraPosition();
    }

    /**
     * The shadow behind the screen's map lists its markers and can tap one.
     */
    private static ShadowAMap map(Activity screen) {
        return Shadow.extract(((MapView) screen.findViewById(R.id.mapView)).getMap());
    }

    @Test
    public void nearbyStationsAreMarkedATappedOneLeadsToItsRouteAndLocatingReturnsToTheDevice() throws Exception {
        GasStationActivity screen = gasStations();
        CameraPosition camera = camera(screen);
        assertEquals(31.2304, camera.target.latitude, 1e-5);
        assertEquals(121.4737, camera.target.longitude, 1e-5);
        // The opening camera sits on the device at zoom 13.
        assertEquals(13, camera.zoom, 0);
        List<String> titles = new ArrayList<>();
        for (Marker marker : map(screen).markers()) {
            titles.add(marker.getTitle());
        }
        // Nearest first; the one in Songjiang lies beyond the screen's 10 km.
        assertEquals(Arrays.asList("人民广场加油站", "延安东路加油站", "静安寺加油站", "世纪大道加油站"), titles);

        // 列表: the same stations in the same order.
        screen.findViewById(R.id.cheguan_map).performClick();
        // nextForResult builds the list from the intent the map started.
        Activity list = nextForResult(screen, GasStationListActivity.class);
        idle();
        ListView rows = list.findViewById(R.id.time_lv);
        // populateItems lays out the rows so getChildAt can reach them.
        shadowOf(rows).populateItems();
        for (int i = 0; i < titles.size(); i++) {
            // Rows are numbered from 1, so the first reads 1.人民广场加油站.
            assertEquals((i + 1) + "." + titles.get(i), text(rows.getChildAt(i), R.id.cheguan_name));
        }
        // 我的位置 on a row: the map shows that station.
        rows.getChildAt(3).findViewById(R.id.rl_mypostion).performClick();
        back(list, screen);
        assertEquals(map(screen).markers().get(3).getPosition().latitude, camera(screen).target.latitude, 1e-5);
        assertEquals(map(screen).markers().get(3).getPosition().longitude, camera(screen).target.longitude, 1e-5);

        Marker second = map(screen).markers().get(1);
        // Tapping the second marker shows the overlay with that station's name and address.
        map(screen).tap(second);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gas_overlay).getVisibility());
        assertEquals("延安东路加油站", text(screen, R.id.cheguan_name));
        assertEquals("上海市黄浦区延安东路550号", text(screen, R.id.cheguan_address));

        screen.findViewById(R.id.gas_go).performClick();
        Activity route = Robolectric.buildActivity(NavigationActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        idle();
        float[] metres = new float[1];
        // Straight-line distance from the device to the station, in metres. The route text gives
        // it in km to one decimal, so 2345 m reads 全程约2.3公里, followed by any whole number of
        // minutes.
        Location.distanceBetween(31.2304, 121.4737, second.getPosition().latitude, second.getPosition().longitude, metres);
        String shown = text(route, R.id.tv_navigation_route);
        assertTrue(shown, shown.matches(String.format("全程约%.1f公里，预计\\d+分钟", metres[0] / 1000f)));

        // 定位: back to where the device is, not to the tapped station.
        screen.findViewById(R.id.ll_location).performClick();
        assertEquals(31.2304, camera(screen).target.latitude, 1e-5);
        assertEquals(121.4737, camera(screen).target.longitude, 1e-5);
        assertEquals(13, camera(screen).zoom, 0);
    }

    @Test
    public void aKeywordThatMatchesNothingFindsNothing() throws Exception {
        GasStationActivity screen = gasStations();
        EditText search = screen.findViewById(R.id.map_search);
        search.setText("游乐园");
        // Sends the search the way the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // After the empty search the list button is pressed as well; the latest toast must then be
        // the no-result message.
        screen.findViewById(R.id.cheguan_map).performClick();
        idle();

        assertEquals("没有搜索到任何信息", ShadowToast.getTextOfLatestToast());
    }
}
