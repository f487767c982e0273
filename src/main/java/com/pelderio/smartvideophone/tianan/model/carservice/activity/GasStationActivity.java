/*
 * Map screen that finds gas stations or vehicle offices within 10 km of the user's position and
 * marks them. The map enables its location layer with this activity as the location source, so
 * activate starts a client that reports every two seconds. onLocationChanged stores each good fix
 * and, on the first one, centers the map and starts the POI search. onPoiSearched redraws numbered
 * markers, and a marker tap fills a bottom overlay used to launch navigation. The list button
 * opens GasStationListActivity, whose chosen coordinates come back to onActivityResult to recenter
 * the map; MapView lifecycle calls are forwarded from the activity.
 */
package com.pelderio.smartvideophone.tianan.model.carservice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.dalvitec.data.utils.DensityUtil;
import com.dalvitec.data.utils.Toast;
import com.talrivel.et.model.garageNetwork.ui.activity.NavigationActivity;

import java.util.ArrayList;

public class GasStationActivity extends CheWWBaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener,
        LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener {
    private MapView mapView;
    private AMap aMap;
    /**
     * Request code checked in onActivityResult; the list screen is started with the literal 1,
     * which equals it.
     */
    public static final int ACT_FORRESULT_REQ = 1;
    private Context mContext;
    /**
     * Map callback handed over in activate and cleared in deactivate; while it is null, location
     * updates are ignored.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    /**
     * Last fix with error code 0. Searching and recentering need it and do nothing while it is
     * null.
     */
    private AMapLocation aMapLocation;
    private LinearLayout mGasLine;// 加油站底部行程
    private LinearLayout mGasPhone;// 加油站电话
    private LinearLayout mFindLine, mLocation;
    private EditText lMapSearch;
    private ImageView ivSearch;
    /**
     * Marker last tapped that had a title or snippet; the gas_go button navigates to its position.
     */
    private Marker currentMarker;
    private LinearLayout mGasoverlay;

    /**
     * Search text: it starts as 车管所 or 加油站 depending on type and is replaced by the search box
     * text on each search.
     */
    private String keyWord;
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    /**
     * 0 searches for gas stations and 1 for the vehicle office; the value is also passed on to the
     * list screen.
     */
    private int type;

    /**
     * POIs from the latest successful search, in the order their numbered markers are drawn.
     */
    private ArrayList<PoiItem> poiItems;
    private LinearLayout lMapList;

    private TextView lPoiName;
    private TextView lPoiAddress;
    /**
     * 加油站查询
     *
     * @param mContext
     * @param bundle
     */
    public static Intent getStartActivity(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, GasStationActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gasstation_layout);
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        mContext = this;
        // Requires the Intent to carry extras, as getStartActivity supplies them; a missing "type"
        // key reads as 0, the gas station search.
        type = getIntent().getExtras().getInt("type", 0);
        findViews();
        if (type == 1) {
            keyWord = "车管所";
        } else {
            keyWord = "加油站";
        }
        lMapSearch.setText(keyWord);
        // Without a fix yet, this returns at once; onLocationChanged calls it again after the
        // first good fix.
        initSerach();
    }

    /**
     * Searches for keyWord, page 0 with up to 100 results, in a 10000 m circle around the stored
     * fix; results arrive asynchronously in onPoiSearched. Each call builds a new query and a new
     * search object.
     */
    private void initSerach() {
        if (aMapLocation == null) {
            return;
        }
        query = new PoiSearch.Query(keyWord, "", "");
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(
                new PoiSearch.SearchBound(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 10000)); // 设置搜索区域为以当前位置为中心的圆形区域
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    private void findViews() {
        lMapSearch = (EditText) findViewById(R.id.map_search);
        ivSearch = (ImageView) findViewById(R.id.iv_search);

        lPoiName = (TextView) findViewById(R.id.cheguan_name);
        lPoiAddress = (TextView) findViewById(R.id.cheguan_address);

        mFindLine = (LinearLayout) findViewById(R.id.gas_go);
        mFindLine.setOnClickListener(this);

        mGasPhone = (LinearLayout) findViewById(R.id.gas_phone);

        mGasLine = (LinearLayout) findViewById(R.id.gas_line);


        lMapList = (LinearLayout) findViewById(R.id.cheguan_map);
        lMapList.setOnClickListener(this);

        mGasoverlay = (LinearLayout) findViewById(R.id.gas_overlay);

        mLocation = (LinearLayout) findViewById(R.id.ll_location);
        mLocation.setOnClickListener(this);
        ImageView llLocation = (ImageView) findViewById(R.id.img_back);
        llLocation.setOnClickListener(this);
        ivSearch.setOnClickListener(this);

        mGasoverlay.setOnClickListener(this);
        mGasoverlay.setVisibility(View.GONE);

        // The keyboard's search action clicks the search icon; returning false lets the editor
        // handle the action as usual too.
        lMapSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ivSearch.performClick();
                }

                return false;
            }
        });
        initMapView();
    }

    private void initMapView() {
        // Registering this activity as the location source and enabling the location layer makes
        // the map call activate, which starts location updates.
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        // 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

    }

    /**
     * True until the first good fix, which centers the map once and starts the first search; later
     * fixes only move the location dot.
     */
    private boolean first = true;

    /**
     * Markers with an empty title and snippet close the overlay. Any other marker fills the
     * overlay with the POI name and address and becomes the navigation target. Returning true
     * consumes the tap, so the map's default marker handling does not run.
     */
    @Override
    public boolean onMarkerClick(Marker currentMarker) {
        if (currentMarker.getTitle().isEmpty() && currentMarker.getSnippet().isEmpty()) {
            mGasoverlay.setVisibility(View.GONE);
        } else {
            this.currentMarker = currentMarker;
            mGasoverlay.setVisibility(View.VISIBLE);

            lPoiName.setText(currentMarker.getTitle());
            lPoiName.setVisibility(View.VISIBLE);
            lPoiAddress.setText(currentMarker.getSnippet());
            lPoiAddress.setVisibility(View.VISIBLE);
        }
        return true;
    }

    private void showAtCenter(LatLng latlon, int level) {
        // Pans first, then sets the zoom level as a second camera move.
        CameraUpdate update = CameraUpdateFactory.changeLatLng(latlon);
        aMap.moveCamera(update);

        update = CameraUpdateFactory.zoomTo(level);
        aMap.moveCamera(update);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cheguan_map:
                // 跳转到所有车管所或加油站list
                if (poiItems != null && !poiItems.isEmpty()) {
                    // poiItems is passed as an ArrayList of PoiItem; request code 1 is
                    // ACT_FORRESULT_REQ, whose reply recenters the map.
                    Intent intent = new Intent(mContext, GasStationListActivity.class);
                    intent.putExtra("list", poiItems);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.show("没有搜索到任何信息");
                }
                break;
            case R.id.gas_go://去指定地点
                // Uses currentMarker, which only onMarkerClick sets; latitude and longitude are
                // passed as strings.
                startActivity(NavigationActivity.getStartActivityIntent(
                        getApplicationContext(), currentMarker.getPosition().latitude + "",
                        currentMarker.getPosition().longitude + ""));
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_search:
                // Takes the box text as the new keyWord; searchByKeyWord ignores empty text.
                keyWord = lMapSearch.getText().toString();
                searchByKeyWord(keyWord);
                break;
            case R.id.ll_location:
                if (aMapLocation != null) {
                    // Recenters at zoom 13, the same level used for the first fix.
                    showAtCenter(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 13);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter only gates the search; initSerach reads the keyWord field, which onClick has
     * just set to the same text.
     */
    private void searchByKeyWord(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            initSerach();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The list screen returns "la" and "lo". If either is 0, which is also the default when
        // absent, the map stays where it is.
        if (requestCode == ACT_FORRESULT_REQ) {
            if (resultCode == RESULT_OK) {
                double la = data.getDoubleExtra("la", 0);
                double lo = data.getDoubleExtra("lo", 0);

                if (la != 0 && lo != 0) {
                    showAtCenter(new LatLng(la, lo), 13);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each MapView lifecycle call mirrors the activity's own, as the map SDK expects.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Called by the map once the location layer is enabled. A new client reports high-accuracy
     * fixes to onLocationChanged continuously, every 2000 ms.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Clears mListener so late callbacks are dropped, then stops and releases the client.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Error code 0 marks a good fix; any other code is only logged and leaves the stored fix and
     * the map unchanged. On the first good fix the camera moves there at zoom 13, and initSerach,
     * which now has a fix, starts the search.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                this.aMapLocation = aMapLocation;
                mListener.onLocationChanged(aMapLocation);
                if (first) {
                    CameraUpdate update =
                            CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                    aMap.moveCamera(update);

                    update = CameraUpdateFactory.zoomTo(13);
                    aMap.moveCamera(update);

                    first = false;
                    initSerach();
                }

            } else {
                String errText = "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo();
                Log.e("AmapError", errText);
            }
        }
    }

    /**
     * Single-POI lookup is not used; the empty body satisfies the listener interface.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // CODE_AMAP_SUCCESS (1000) is the success code for this search; any other code leaves the old
        // markers and list as they are.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            // poiItems takes the result whenever its query is non-null, even if the list is empty,
            // while old markers are cleared only when the new list has items.
            if (poiResult != null && poiResult.getQuery() != null) {
                poiItems = poiResult.getPois();
                if (poiItems != null && poiItems.size() > 0) {
                    // Removes the previous search's overlays before drawing the new set.
                    aMap.clear();// 清理之前的图标
                    for (int j = 0; j < poiItems.size(); j++) {
                        PoiItem poiItem = poiItems.get(j);
                        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                        LatLng latlon = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        MarkerOptions markerOption = new MarkerOptions();
                        // The title and snippet set here are what onMarkerClick shows in the
                        // overlay.
                        markerOption.title(poiItem.getTitle())
                                .snippet(poiItem.getSnippet())
                                .position(latlon)
                                .icon(BitmapDescriptorFactory.defaultMarker(0));// 设置默认颜色

                        markerOption.setFlat(true);
                        aMap.addMarker(markerOption);

                        // Each marker gets a 1-based number label at the same point, so the third
                        // POI is labeled "3"; the text size is 15 dp converted to pixels.
                        TextOptions textOptions = new TextOptions().position(latlon).text(j + 1 + "")
                                .fontColor(Color.BLACK)
                                .backgroundColor(Color.TRANSPARENT)
                                .fontSize(DensityUtil.dip2px(15))
                                .align(8, 8)
                                .zIndex(2.f).typeface(Typeface.SANS_SERIF);
                        aMap.addText(textOptions);
                    }
                }

            }
        }
    }
}
