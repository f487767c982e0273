/*
 * Takes a destination as two decimal strings, marks it on the map and asks AMap for one
 * high-accuracy location fix. When the fix arrives, onLocationChanged stores it in start and
 * starts an asynchronous driving-route search from there to target. onDriveRouteSearched then
 * draws the first returned path from start through every step's points to target, fits the camera
 * to the line and writes the distance and time into routeTxt. routeTxt shows each stage in turn:
 * locating, planning, failure or the summary. The MapView works only because the activity's
 * lifecycle calls are forwarded to it.
 */
package com.talrivel.et.model.garageNetwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.utils.Toast;

/**
 * 导航：locates the user once, plans a driving route from there to the given point and draws it
 * on the map with its length and time; the bottom button hands the point to the AMap app for
 * turn-by-turn navigation.
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener, RouteSearch.OnRouteSearchListener {

    /**
     * Intent extra keys written by getStartActivityIntent and read back in onCreate.
     */
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    /**
     * AMap search's success code.
     */
    private static final int SEARCH_SUCCESS = 1000;

    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient locationClient;
    /**
     * Parsed once in onCreate; when the extras can't be parsed the screen finishes before the
     * location client starts, so the location and route callbacks only run with it set.
     */
    private LatLng target;
    /**
     * Where the route starts: the user's position from the one location fix.
     */
    private LatLng start;
    private TextView routeTxt;

    /**
     * Coordinates travel as strings and are parsed in onCreate, e.g. "31.23" and "121.47" become
     * LatLng(31.23, 121.47).
     */
    public static Intent getStartActivityIntent(Context context, String latitude, String longitude) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra(LATITUDE, latitude);
        intent.putExtra(LONGITUDE, longitude);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et_navigation_layout);
        ((TextView) findViewById(R.id.titleTxt)).setText(R.string.etNavigate);
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);
        findViewById(R.id.btn_navigation_start).setOnClickListener(this);
        routeTxt = (TextView) findViewById(R.id.tv_navigation_route);

        mapView = (MapView) findViewById(R.id.map_navigation);
        // MapView needs its own onCreate with the saved state before getMap or any drawing; the
        // lifecycle overrides below forward the rest.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // Callers pass the coordinates as decimal strings and may pass null or an empty one.
        try {
            target = new LatLng(Double.parseDouble(getIntent().getStringExtra(LATITUDE)),
                    Double.parseDouble(getIntent().getStringExtra(LONGITUDE)));
        } catch (NullPointerException | NumberFormatException e) {
            Toast.show("目的地位置不明，无法导航");
            finish();
            return;
        }
        aMap.addMarker(new MarkerOptions().position(target).title(getString(R.string.etDestination)));
        // Zoom 14 frames the destination alone until a found route replaces the view with its
        // bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 14));

        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix is enough, since each fix starts a route search and only one search is wanted.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
        routeTxt.setText(R.string.etLocating);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null || isDestroyed) {
            return;
        }
        // AMap reports a successful fix as error code 0; any other code leaves only the
        // destination marker and shows the reason.
        if (location.getErrorCode() != 0) {
            routeTxt.setText(getString(R.string.etLocateFail) + location.getErrorInfo());
            return;
        }
        // start must be set before the search is issued, because onDriveRouteSearched opens the
        // line and the bounds with it.
        start = new LatLng(location.getLatitude(), location.getLongitude());
        LatLonPoint from = new LatLonPoint(location.getLatitude(), location.getLongitude());
        LatLonPoint to = new LatLonPoint(target.latitude, target.longitude);
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // Default driving mode, no waypoints, no avoided areas and an empty avoided road; the
        // answer comes to onDriveRouteSearched because this activity is the listener.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(
                new RouteSearch.FromAndTo(from, to), RouteSearch.DrivingDefault, null, null, ""));
        routeTxt.setText(R.string.etRoutePlanning);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
        if (isDestroyed) {
            return;
        }
        // A non-1000 code, a null result or no paths all count as failure, and nothing is drawn.
        if (code != SEARCH_SUCCESS || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            routeTxt.setText(R.string.etRouteFail);
            return;
        }
        // Only the first path is drawn, and its distance and duration feed the summary.
        DrivePath path = result.getPaths().get(0);
        PolylineOptions line = new PolylineOptions().width(12).color(Color.rgb(30, 111, 217));
        // The bounds start with target and grow with start and every route point, so the final
        // camera fit shows both ends and the whole line.
        LatLngBounds.Builder bounds = LatLngBounds.builder().include(target);
        // Adding start first and target last joins the user's position and the destination to the
        // road route's own end points.
        line.add(start);
        bounds.include(start);
        for (DriveStep step : path.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                line.add(latLng);
                bounds.include(latLng);
            }
        }
        line.add(target);
        aMap.addMarker(new MarkerOptions().position(start).title(getString(R.string.etMyPosition)));
        aMap.addPolyline(line);
        // 80 is the padding in pixels kept between the route and the map edge.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 80));
        // Distance is in metres and duration in seconds: 12345 m and 1500 s give "12.3" km and
        // 1500/60 + 1 = 26 minutes; integer division plus one rounds up, so even 120 s shows 3.
        routeTxt.setText(String.format("全程约%.1f公里，预计%d分钟", path.getDistance() / 1000f, path.getDuration() / 60 + 1));
    }

    /**
     * Only a driving query is ever issued, so the bus, walk and ride callbacks of the listener
     * interface stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int code) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int code) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int code) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.dalvitec.data.R.id.backImage) {
            finish();
        } else if (v.getId() == R.id.btn_navigation_start) {
            // The AMap app gets only the destination and plans its own route from the device's
            // position.
            NaviPara naviPara = new NaviPara();
            naviPara.setTargetPoint(target);
            try {
                AMapUtils.openAMapNavi(naviPara, this);
            } catch (AMapException e) {
                // Thrown when the AMap app is missing or too old; the route drawn here still shows
                // the way.
                Toast.show(e.getErrorMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view pauses and resumes with the screen.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Null when onCreate finished early on bad coordinates, before the client was built.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}
