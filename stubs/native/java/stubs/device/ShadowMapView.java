// Stand-in for AMap's map view: its renderer is native and draws through the GPU, which these
// machines lack, so the view builds no renderer and hands out a map that keeps what the code puts
// on it (ShadowAMap). Closing the view turns the map's my-location off, as AMap does.
package stubs.device;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.autonavi.amap.mapcore.interfaces.IAMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    private AMap map;

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs) {
    }

    @Implementation
    protected AMap getMap() {
        if (map == null) {
            map = ReflectionHelpers.callConstructor(AMap.class, ClassParameter.from(IAMap.class, null));
        }
        return map;
    }

    /**
     * These lifecycle calls do nothing here; AMap's view drives its native map through them.
     */
    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Implementation
    protected void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }
}
