// Stand-in for AMap's place search (com.amap.api.services PoiSearch): AMap's servers cannot be
// reached from these machines. It answers from the seed places in stubs/native/places.json: those
// whose name or type holds the query's keyword and that lie inside the search circle, nearest
// first, the page the query asks for, through onPoiSearched with AMap's success code on the main
// looper.
package stubs.device;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Unlike AMap's service, which does the search on its servers, this stub keeps a seed place only
 * when its name or type contains the keyword as plain text and it lies within the bound's range of
 * the centre, sorts matches by rounded metres, and cuts page pageNum counted from 1; for example,
 * page 2 of size 10 with 13 matches gives items 10 to 12.
 */
@Implements(PoiSearch.class)
public class ShadowPoiSearch {
    /** AMap search's success code. */
    private static final int SUCCESS = 1000;

    private static Place[] places;
    private PoiSearch.Query query;
    private PoiSearch.SearchBound bound;
    private PoiSearch.OnPoiSearchListener listener;

    /** One seed place. */
    private static class Place {
        String name;
        String address;
        String type;
        double lat;
        double lng;
    }

    private static Place[] places() {
        if (places == null) {
            try (Reader reader = Files.newBufferedReader(Paths.get("stubs/native/places.json"), StandardCharsets.UTF_8)) {
                places = new Gson().fromJson(reader, Place[].class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return places;
    }

    @Implementation
    protected void __constructor__(Context context, PoiSearch.Query query) {
        this.query = query;
    }

    @Implementation
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void setBound(PoiSearch.SearchBound bound) {
        this.bound = bound;
    }

    @Implementation
    protected void searchPOIAsyn() {
        String keyword = query.getQueryString();
        LatLonPoint centre = bound.getCenter();
        ArrayList<PoiItem> found = new ArrayList<>();
        for (int i = 0; i < places().length; i++) {
            Place place = places[i];
            float[] metres = new float[1];
            Location.distanceBetween(centre.getLatitude(), centre.getLongitude(), place.lat, place.lng, metres);
            if ((place.name.contains(keyword) || place.type.contains(keyword)) && metres[0] <= bound.getRange()) {
                PoiItem item = new PoiItem("seed" + i, new LatLonPoint(place.lat, place.lng), place.name, place.address);
                item.setDistance(Math.round(metres[0]));
                found.add(item);
            }
        }
        found.sort(Comparator.comparingInt(PoiItem::getDistance));
        int size = query.getPageSize();
        int from = Math.min((query.getPageNum() - 1) * size, found.size());
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(from + size, found.size())));
        PoiResult result = PoiResult.createPagedResult(query, bound, null, null, size, found.size(), page);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPoiSearched(result, SUCCESS));
    }
}
