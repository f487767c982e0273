// Stand-in for AMap's map (com.amap.api.maps.AMap): its renderer is native and draws through the
// GPU, which these machines lack. The map keeps what the code puts on it (markers with title,
// snippet and position, texts, lines), its camera and its listeners; turning my-location on
// activates the code's LocationSource. A run reaches it through the screen's MapView,
// Shadow.extract(mapView.getMap()), reads markers() and taps one with tap(marker).
package stubs.device;

import android.graphics.Point;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.amap.mapcore.interfaces.IMarker;
import com.autonavi.amap.mapcore.interfaces.IPolyline;
import com.autonavi.amap.mapcore.interfaces.IText;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(AMap.class)
public class ShadowAMap {
    /** The zoom level of AMap's geo points in camera updates. */
    private static final int GEO_LEVEL = 20;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings(delegate(IUiSettings.class));
    /** AMap's opening camera: Beijing at zoom 10. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private AMap.OnMarkerClickListener markerClickListener;
    private AMap.OnCameraChangeListener cameraChangeListener;
    private AMap.OnMapLoadedListener mapLoadedListener;

    /** The markers on the map, in the order they were added. */
    public List<Marker> markers() {
        return markers;
    }

    /** The texts on the map, in the order they were added. */
    public List<Text> texts() {
        return texts;
    }

    /** Taps a marker as a user would: the code's OnMarkerClickListener gets it. */
    public boolean tap(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    @Implementation
    protected Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(delegate(IMarker.class, "Title", options.getTitle(), "Snippet", options.getSnippet(),
                "Position", options.getPosition(), "Visible", options.isVisible()));
        markers.add(marker);
        return marker;
    }

    @Implementation
    protected Text addText(TextOptions options) {
        Text text = new Text(delegate(IText.class, "Text", options.getText(), "Position", options.getPosition()));
        texts.add(text);
        return text;
    }

    @Implementation
    protected Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(delegate(IPolyline.class, "Points", options.getPoints()));
        lines.add(line);
        return line;
    }

    @Implementation
    protected void clear() {
        markers.clear();
        texts.clear();
        lines.clear();
    }

    /**
     * keepMyLocation is ignored, since this map draws no my-location marker to keep.
     */
    @Implementation
    protected void clear(boolean keepMyLocation) {
        clear();
    }

    /**
     * Only bounds, geo point and zoom are read. A bounds update keeps the zoom instead of fitting
     * the bounds as AMap does, and the OnCameraChangeListener is never called.
     */
    @Implementation
    protected void moveCamera(CameraUpdate update) {
        AbstractCameraUpdateMessage message = update.getCameraUpdateFactoryDelegate();
        LatLng target = camera.target;
        if (message.bounds != null) {
            LatLngBounds bounds = message.bounds;
            target = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        } else if (message.geoPoint != null) {
            Point point = message.geoPoint;
            DPoint latLng = VirtualEarthProjection.pixelsToLatLong(point.x, point.y, GEO_LEVEL);
            target = new LatLng(latLng.y, latLng.x);
        }
        float zoom = Float.isNaN(message.zoom) ? camera.zoom : message.zoom;
        camera = new CameraPosition(target, zoom, camera.tilt, camera.bearing);
    }

    @Implementation
    protected CameraPosition getCameraPosition() {
        return camera;
    }

    @Implementation
    protected UiSettings getUiSettings() {
        return uiSettings;
    }

    @Implementation
    protected void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    @Implementation
    protected void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled || locationSource == null) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            locationSource.activate(location -> myLocation = location);
        } else {
            locationSource.deactivate();
        }
    }

    /**
     * Ignored: the type does not change how my location is followed.
     */
    @Implementation
    protected void setMyLocationType(int type) {
    }

    @Implementation
    protected void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    @Implementation
    protected void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * The listener is kept but never called, unlike AMap, which calls it once the map has loaded.
     */
    @Implementation
    protected void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    /**
     * An AMap delegate that answers from what it holds: setX(v) is kept and getX()/isX() answers
     * it; show/hideInfoWindow set InfoWindowShown. Starts from the given name, value pairs.
     */
    @SuppressWarnings("unchecked")
    private static <T> T delegate(Class<T> type, Object... values) {
        Map<String, Object> state = new HashMap<>();
        for (int i = 0; i < values.length; i += 2) {
            state.put((String) values[i], values[i + 1]);
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("showInfoWindow") || name.equals("hideInfoWindow")) {
                state.put("InfoWindowShown", name.startsWith("show"));
            } else if (name.startsWith("equals")) {
                return proxy == args[0];
            } else if (name.startsWith("hashCode")) {
                return System.identityHashCode(proxy);
            } else if (name.startsWith("set") && args != null && args.length == 1) {
                state.put(name.substring(3), args[0]);
            } else if (state.containsKey(name.replaceFirst("^(get|is)", ""))) {
                return state.get(name.replaceFirst("^(get|is)", ""));
            }
            Class<?> result = method.getReturnType();
            return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
        });
    }
}
