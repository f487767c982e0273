// Stand-in for AMap's route search (com.amap.api.services RouteSearch): AMap's servers cannot be
// reached from these machines. A drive route goes straight from the start to the end point it is
// given: its length is the distance between them, its time that length at town speed, and its one
// step's line joins them. It answers through onDriveRouteSearched with AMap's success code on the
// main looper.
package stubs.device;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Collections;

@Implements(RouteSearch.class)
public class ShadowRouteSearch {
    /** AMap search's success code. */
    private static final int SUCCESS = 1000;
    /** Driving speed in town, metres a second (30 km/h). */
    private static final double TOWN_SPEED = 30 / 3.6;

    private RouteSearch.OnRouteSearchListener listener;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setRouteSearchListener(RouteSearch.OnRouteSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void calculateDriveRouteAsyn(RouteSearch.DriveRouteQuery query) {
        // The query's drive mode, waypoints and avoid areas are ignored here, though AMap plans
        // its route by them.
        LatLonPoint from = query.getFromAndTo().getFrom();
        LatLonPoint to = query.getFromAndTo().getTo();
        float[] metres = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), metres);
        long seconds = Math.round(metres[0] / TOWN_SPEED);

        DriveStep step = new DriveStep();
        step.setPolyline(Arrays.asList(from, to));
        step.setDistance(metres[0]);
        step.setDuration(seconds);
        DrivePath path = new DrivePath();
        path.setDistance(metres[0]);
        path.setDuration(seconds);
        path.setSteps(Collections.singletonList(step));
        DriveRouteResult result = new DriveRouteResult();
        result.setStartPos(from);
        result.setTargetPos(to);
        result.setDriveQuery(query);
        result.setPaths(Collections.singletonList(path));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDriveRouteSearched(result, SUCCESS));
    }
}
