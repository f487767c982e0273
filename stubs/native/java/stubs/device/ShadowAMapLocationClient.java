// Stand-in for the location device behind AMap's location client: these machines have neither a
// GPS nor AMap's location servers. It reports the location that Android's LocationManager holds
// (a run sets it, e.g. with ShadowLocationManager.simulateLocation) and names the place through
// the device's Geocoder (geocoder(context)).
package stubs.device;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.List;
import java.util.Locale;

@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
    /** AMap's error code for "no location could be had". */
    private static final int NO_LOCATION = 12;

    private static Geocoder geocoder;
    private Context context;
    private AMapLocationListener listener;
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The device's geocoder, which names the place of a location. */
    public static Geocoder geocoder(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
        }
        return geocoder;
    }

    @Resetter
    public static void reset() {
        geocoder = null;
    }

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context.getApplicationContext();
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * The option is ignored: startLocation reports once, whereas AMap's client by default keeps
     * reporting at the option's interval.
     */
    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void startLocation() {
        started = true;
        handler.post(this::report);
    }

    @Implementation
    protected void stopLocation() {
        started = false;
    }

    @Implementation
    protected void onDestroy() {
        started = false;
        listener = null;
    }

    private void report() {
        if (!started || listener == null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        AMapLocation location;
        if (last == null) {
            location = new AMapLocation("gps");
            location.setErrorCode(NO_LOCATION);
        } else {
            location = new AMapLocation(last);
            location.setErrorCode(0);
            try {
                List<Address> places = geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (places != null && !places.isEmpty()) {
                    location.setProvince(places.get(0).getAdminArea());
                    location.setCity(places.get(0).getLocality());
                    location.setAddress(places.get(0).getAddressLine(0));
                }
            } catch (java.io.IOException e) {
                // No place name: the location alone is reported.
            }
        }
        listener.onLocationChanged(location);
    }
}
