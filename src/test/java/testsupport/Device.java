package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import stubs.device.ShadowAMapLocationClient;

/**
 * What Android does for the screens that show a camera: it creates the surfaces of the shown
 * SurfaceViews (but GL ones), which Robolectric never does.
 */
public class Device {

    public static void showSurfaces(Activity activity) {
        show(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device is at latitude, longitude, which its geocoder names with the city and address. */
    public static void place(double latitude, double longitude, String city, String address) {
        Context app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Address place = new Address(Locale.CHINA);
        place.setLocality(city);
        place.setAddressLine(0, address);
        shadowOf(ShadowAMapLocationClient.geocoder(app)).setFromLocation(Collections.singletonList(place));
    }

    private static void show(View view) {
        if (view instanceof GLSurfaceView) {
            return; // a GL surface needs the GPU and EGL, which these machines lack
        }
        if (view instanceof SurfaceView) {
            FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
