/*
 * Shows garages near the device's position on an AMap map and in a slide-up list, with a keyword
 * search and three spinner filters. onCreate wires the views, gives the map a LocationSource so
 * that activate is called, and builds the spinners. The first fix in onLocationChanged stores
 * myLocation and calls loadData, whose response arrives in onSuccess. onSuccess keeps the full
 * result in allData and rebuilds the spinner options; showSelectDataAndAddMarker then filters a
 * copy of allData into the list adapter and the map markers. keyWord, myLocation and range are
 * shared by search, refresh and zoom-out reloads, so each reload repeats the last query around the
 * last fix.
 */
package com.talrivel.et.model.garageNetwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TextOptions;
import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.DataLog;
import com.dalvitec.data.utils.DataUtils;
import com.dalvitec.data.utils.DensityUtil;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.garageNetwork.data.GarageNetWorkCommonData;
import com.talrivel.et.model.garageNetwork.model.requestModel.GarageListRequest;
import com.talrivel.et.model.garageNetwork.model.responseModel.GarageListResponse;
import com.talrivel.et.model.garageNetwork.ui.adapter.GarageListAdapter;
import com.talrivel.et.model.garageNetwork.ui.adapter.GarageTypeAdapter;
import com.talrivel.et.model.taskManagement.model.responseModel.ET14TaskListResponse;
import com.talrivel.et.model.taskManagement.view.XListView;
import com.talrivel.et.utils.ETEmojiInputFilter;
import com.talrivel.et.utils.ETStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网点地图及列表
 */
public class GarageNetworkActivity extends BaseActivity implements
        View.OnClickListener,
        AMapLocationListener,
        LocationSource,
        AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener,
        AMap.OnCameraChangeListener,
        XListView.IXListViewListener {
    private static final String TAG = GarageNetworkActivity.class.getSimpleName();

    /**
     * Range sent while range is still negative, and the base that onCameraChangeFinish doubles for
     * each zoom level below DEFAULT_ZOOM.
     */
    private static final int DEFAULT_RANGE = 20000;
    /**
     * Request path passed to request(), built from ConsoleActivity.ET_PLATFORM plus the operation
     * name.
     */
    private static final String GET_GARAGE_LIST = ConsoleActivity.ET_PLATFORM + "getGarageList";

    // 显示搜索结果条数
    private static final int DEFAULT_SHOW_ITEMS = 2;
    // 默认缩放比例
    private static final float DEFAULT_ZOOM = 11;

    /**
     * Intent extra keys: initView hands the title to the list adapter as the target activity title
     * and the task info to setTaskInfo.
     */
    private static final String DATA_TARGET_TITLE = "DATA_TARGET_TITLE";
    private static final String DATA_TASK_INFO = "DATA_TASK_INFO";

    private MapView mMapView = null;
    private AMap aMap;

    /**
     * Callback the map supplies in activate; forwarding fixes to it draws the location dot, and it
     * is null after deactivate so later fixes are ignored.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;

    /**
     * Only read, never changed in this class, so every request asks for page 1.
     */
    private int pageIndex = 1;
    /**
     * Null until the first successful fix; loadData does nothing while it is null, so searches,
     * refreshes and zoom reloads before then are dropped.
     */
    private LatLng myLocation;
    /**
     * Zoom level below which a finished camera change triggers a reload; reset to DEFAULT_ZOOM in
     * onResume and lowered after each zoom-out reload.
     */
    private float currentZoom;

    private EditText etSearch;
    /**
     * -1 means no zoom-derived range yet, so loadData falls back to DEFAULT_RANGE.
     */
    private int range = -1;

    private Spinner spSelectOne;
    private Spinner spSelectTwo;
    private Spinner spSelectThree;

    private GarageListAdapter garageListAdapter;
    private GarageTypeAdapter mAdapterOne;
    private GarageTypeAdapter mAdapterTwo;
    private  GarageTypeAdapter mAdapterThree;
    /**
     * First option of every spinner; when it is selected, that spinner's filter is skipped.
     */
    private static final String TERM_ALL = "全部";
    /**
     * Unfiltered garages from the last response; the filters work on a copy, so choosing a wider
     * option can bring garages back.
     */
    private List<GarageListResponse.Garage> allData;
    /**
     * Keyword reused by every reload; set by the search button or Enter, and reset to empty when
     * the search box is emptied.
     */
    private String keyWord = "";


    /**
     * Builds the launch intent; the case number does not go into the intent but into the
     * GarageNetWorkCommonData singleton, with null or empty stored as an empty string so a
     * previous case number is overwritten.
     */
    public static Intent getStartActivityIntent(Context context, String title,ET14TaskListResponse.TaskInfo taskinfo,
                                                String caseNo,String targetActivityTitle) {
        Intent intent = new Intent(context, GarageNetworkActivity.class);

        intent.putExtra(DATA_TARGET_TITLE, title);
        intent.putExtra(DATA_TASK_INFO,taskinfo);

        if(TextUtils.isEmpty(caseNo)){
            GarageNetWorkCommonData.getInstance().putCommonNetDataCaseNo("");
        } else {
            GarageNetWorkCommonData.getInstance().putCommonNetDataCaseNo(caseNo);
        }

        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garage_network_layout);

        // Order matters: initView finds mMapView and the spinners, initData needs mMapView, and
        // initSpinnerList must set the three adapters before a selection callback reads them.
        initView();

        initData(savedInstanceState);

        initSpinnerList();

        // For the ET_C style the heZuoLeiXing view is hidden.
        if (ETManage.getInstance().getCurrentEtStyle().equals("ET_C")){
            findViewById(R.id.heZuoLeiXing).setVisibility(View.GONE);
        }
    }

    private void initView() {

        mMapView = (MapView) findViewById(R.id.map_garage);

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        ImageButton ib_clear = (ImageButton) findViewById(R.id.ib_garage_clear);
        ib_clear.setOnClickListener(this);

        LinearLayout ll_list_title = (LinearLayout) findViewById(R.id.ll_garage_list_title);
        ll_list_title.setOnClickListener(this);

        ImageButton ib_search = (ImageButton) findViewById(R.id.ib_garage_search);
        ib_search.setOnClickListener(this);

        etSearch = (EditText) findViewById(R.id.et_garage_search);
        // Input passes through ETEmojiInputFilter while typing; loadData runs its own
        // ETStringUtils check on the keyword before sending.
        etSearch.setFilters(new InputFilter[]{new ETEmojiInputFilter()});

        XListView lv_garage_list = (XListView) findViewById(R.id.lv_garage_list);
        lv_garage_list.setXListViewListener(this);
        lv_garage_list.setPullLoadEnable(false);
        lv_garage_list.setPullRefreshEnable(false);

        garageListAdapter = new GarageListAdapter(this,new ArrayList<GarageListResponse.Garage>());

        // Task info and target title are optional extras; the adapter only receives them when they
        // are present.
        if (getIntent().getSerializableExtra(DATA_TASK_INFO) != null){
            ET14TaskListResponse.TaskInfo taskInfo = (ET14TaskListResponse.TaskInfo) getIntent().getSerializableExtra(DATA_TASK_INFO);
            garageListAdapter.setTaskInfo(taskInfo);
        }
        if (getIntent().getSerializableExtra(DATA_TARGET_TITLE) != null){
            garageListAdapter.setTargetActivityTitle(getIntent().getStringExtra(DATA_TARGET_TITLE));
        }
        lv_garage_list.setAdapter(garageListAdapter);


        spSelectOne = (Spinner)findViewById(R.id.spSelectOne);
        spSelectTwo = (Spinner)findViewById(R.id.spSelectTwo);
        spSelectThree = (Spinner)findViewById(R.id.spSelectThree);
        // Each spinner records its position in its adapter and reruns the whole filter, so the
        // three selections combine.
        spSelectOne.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataLog.e("one", "selectOne");
                mAdapterOne.setSelectedId(position);
                showSelectDataAndAddMarker();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spSelectTwo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataLog.e("two","selectTwo");
                mAdapterTwo.setSelectedId(position);
                showSelectDataAndAddMarker();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spSelectThree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataLog.e("three","selectThree");
                mAdapterThree.setSelectedId(position);
                showSelectDataAndAddMarker();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box updates keyWord, to empty; typed text reaches keyWord only
                // through the search button or Enter, so clearing the box makes later reloads drop
                // the keyword.
                String key =s.toString();
                if (TextUtils.isEmpty(key.toString())){
                    keyWord = key;
                }
            }
        });
    }

    /**
     * Rebuilds the list and the map from allData and the three spinner selections. Filters run in
     * turn on a copy: category name, then category property, then cooperation type. Each removes
     * the garages that don't match, and a garage whose field is null is removed whenever that
     * filter is active. Example: 5 garages, spinner one on a category that 2 of them carry, and
     * the other spinners on TERM_ALL, give 2 list rows, the count text for 2 and 2 markers.
     */
    private void showSelectDataAndAddMarker() {
        List<GarageListResponse.Garage> searchData = new ArrayList<>();
        if(allData != null){
            searchData.addAll(allData);
        }
        String selectTextOne = (String) mAdapterOne.getItem(spSelectOne.getSelectedItemPosition());
        if(!TERM_ALL.equals(selectTextOne)){
            // Items are collected first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            List<GarageListResponse.Garage> removeData = new ArrayList<>();
            for(GarageListResponse.Garage searchItem:searchData){
                if(!selectTextOne.equals(searchItem.getCategoryName())){
                    removeData.add(searchItem);
                }
            }
            searchData.removeAll(removeData);
        }

        String selectTextTwo = (String) mAdapterTwo.getItem(spSelectTwo.getSelectedItemPosition());
        if(!TERM_ALL.equals(selectTextTwo)){
            List<GarageListResponse.Garage> removeData = new ArrayList<>();
            for(GarageListResponse.Garage searchItem:searchData){
                // Codes are mapped to the same labels that initSpinnerList puts in the spinner, so
                // label is compared with label; any other code is compared as its raw string,
                // which is also how it was added to the spinner.
                String str = searchItem.getCategoryProperty();
                if ("01".equals(str)){
                    str = "ET服务";
                } else if ("02".equals(str)){
                    str = "增值服务";
                } else if ("01,02".equals(str)){
                    str = "ET服务,增值服务";
                }
                if(!selectTextTwo.equals(str)){
                    removeData.add(searchItem);
                }
            }
            searchData.removeAll(removeData);
        }
        String selectTextThree = (String) mAdapterThree.getItem(spSelectThree.getSelectedItemPosition());
        if(!TERM_ALL.equals(selectTextThree)){
            List<GarageListResponse.Garage> removeData = new ArrayList<>();
            for(GarageListResponse.Garage searchItem:searchData){
                String str = searchItem.getCooperateType();
                if ("01".equals(str)){
                    str = "理赔合作";
                } else if ("02".equals(str)){
                    str = "业务合作";
                } else if ("01,02".equals(str)){
                    str = "理赔合作,业务合作";
                }
                if(!selectTextThree.equals(str)){
                    removeData.add(searchItem);
                }
            }
            searchData.removeAll(removeData);
        }
        // The list, the result count and the markers all use the same filtered list.
        setAdapterOrNotify(searchData);
        ((TextView)findViewById(R.id.tv_search_result)).setText("搜索到"+searchData.size()+"个结果");

        // The map is cleared before markers are added, so only the filtered garages are shown.
        // Latitude and longitude must be parseable decimal strings, or parseDouble throws.
        aMap.clear(true);
        // Each marker shows the garage's order number as text and carries its name as title.
        for (int i = 0;i<searchData.size();i++){
            addLocationMarker(
                    new LatLng(Double.parseDouble(searchData.get(i).getLatitude()),Double.parseDouble(searchData.get(i).getLongitude())),
                    ""+searchData.get(i).getOrderNumber(),searchData.get(i).getGarageName());
        }
    }

    /**
     * Builds each spinner's options: TERM_ALL first, then each distinct non-empty value from
     * allData in first-seen order, with codes turned into the labels the filter uses. With allData
     * null each spinner offers only TERM_ALL. New adapters replace the old ones, so this runs in
     * onCreate and again after every response.
     */
    private void initSpinnerList(){
        List<String> listOne = new ArrayList<>();
        listOne.add(TERM_ALL);
        if(allData!=null){
            for(GarageListResponse.Garage item : allData){
                if(TextUtils.isEmpty(item.getCategoryName())){
                    continue;
                }else{
                    // Values already in the list are skipped, so each option appears once.
                    if(listOne.contains(item.getCategoryName())){

                    } else{
                        listOne.add(item.getCategoryName());
                    }
                }
            }
        }
        mAdapterOne = new GarageTypeAdapter(GarageNetworkActivity.this,R.layout.garage_spinner_item,listOne);
        spSelectOne.setAdapter(mAdapterOne);

        List<String> listTwo = new ArrayList<>();
        listTwo.add(TERM_ALL);
        if(allData!=null){
            for(GarageListResponse.Garage item : allData){
                String str = item.getCategoryProperty();
                if(TextUtils.isEmpty(str)){
                    continue;
                }else{
                    if ("01".equals(str)){
                        str = "ET服务";
                    } else if ("02".equals(str)){
                        str = "增值服务";
                    } else if ("01,02".equals(str)){
                        str = "ET服务,增值服务";
                    }
                    if(listTwo.contains(str)){

                    } else{
                        listTwo.add(str);
                    }
                }
            }
        }
        mAdapterTwo = new GarageTypeAdapter(GarageNetworkActivity.this,R.layout.garage_spinner_item,listTwo);
        spSelectTwo.setAdapter(mAdapterTwo);

        List<String> listThree = new ArrayList<>();
        listThree.add(TERM_ALL);
        if(allData!=null){
            for(GarageListResponse.Garage item : allData){
                String str = item.getCooperateType();
                if(TextUtils.isEmpty(str)){
                    continue;
                }else{
                    if ("01".equals(str)){
                        str = "理赔合作";
                    } else if ("02".equals(str)){
                        str = "业务合作";
                    } else if ("01,02".equals(str)){
                        str = "理赔合作,业务合作";
                    }
                    if(listThree.contains(str)){

                    } else{
                        listThree.add(str);
                    }
                }
            }
        }
        mAdapterThree = new GarageTypeAdapter(GarageNetworkActivity.this,R.layout.garage_spinner_item,listThree);
        spSelectThree.setAdapter(mAdapterThree);
    }

    private void initData(Bundle savedInstanceState) {
        // It must also come before getMap and the other map calls below.
        mMapView.onCreate(savedInstanceState);// 此方法必须调用
        aMap = mMapView.getMap();
        // The activity itself handles camera, load and marker events.
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        currentZoom = 11f;

        aMap.getUiSettings().setZoomPosition(1);

        // Starts location through the map's LocationSource, which leads the map to call activate.
        getLocation();

    }

    private void setListViewHeightBasedOnChildren(ListView listView,int num)  {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        if(listAdapter.getCount()-2 <= 1){
            num = listAdapter.getCount()-2;
        }

        int totalHeight = 0;
        for (int i = 1; i < num+1; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0,0);
            totalHeight +=listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (num - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // 启动定位
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(this);

        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Only one fix is requested, so onLocationChanged sends its query once per activation;
        // later reloads reuse myLocation.
        mLocationOption.setOnceLocation(true);

        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);

        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

    }


    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }


    @Override
    public void onMapLoaded() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        return true;
    }

    private void getLocation() {

        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置是否显示定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
        aMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                myLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLocation));
                // Zooming to exactly currentZoom keeps the camera level with the threshold in
                // onCameraChangeFinish, so this move does not start a second reload.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(currentZoom));

                loadData(keyWord,myLocation,range);

            } else {
                String errText = "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo();
                Log.e("AmapError", errText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each id is checked separately, one branch per view.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
        if (v.getId() == R.id.ib_garage_clear){
            // Emptying the text fires afterTextChanged, which resets keyWord.
            if (!TextUtils.isEmpty(etSearch.getText().toString().trim())){
                etSearch.setText("");
            }
        }
        if (v.getId() == R.id.ib_garage_search){
            keyWord = etSearch.getText().toString().trim();

            // The button refuses an empty keyword with a toast, while reloads simply send no
            // keyword.
            if(TextUtils.isEmpty(keyWord)){
                Toast.makeText(GarageNetworkActivity.this,"请输入关键字",Toast.LENGTH_SHORT).show();
                return;
            }
            loadData(keyWord, myLocation,range);

            // The keyboard is hidden once the query has been handed to loadData.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        }

        if (v.getId()==R.id.ll_garage_list_title){
            // isEx tracks whether the list panel is expanded. Collapsing slides the panel down by
            // the stored offset, then restores the 200dp height and shows the title bar.
            if (isEx) {

                TranslateAnimation animation = new TranslateAnimation(0,
                        0, 0, lastListViewH);
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isEx = false;
                        findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = findViewById(R.id.ll_garage_list).getLayoutParams();
                        layoutParams.height = DensityUtil.dip2px(200);
                        findViewById(R.id.ll_garage_list).setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                findViewById(R.id.ll_garage_list).startAnimation(animation);
            }else{

                // Expanding stores the panel's current y position, switches it to full height with
                // the title hidden as the animation starts, and slides it up from that offset; the
                // stored value is used again when collapsing.
                lastListViewH = findViewById(R.id.ll_garage_list).getY();
                TranslateAnimation animation = new TranslateAnimation(0,
                        0, lastListViewH, 0);
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        findViewById(R.id.titleLayout).setVisibility(View.INVISIBLE);
                        ViewGroup.LayoutParams layoutParams = findViewById(R.id.ll_garage_list).getLayoutParams();
                        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        findViewById(R.id.ll_garage_list).setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isEx = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });



                findViewById(R.id.ll_garage_list).startAnimation(animation);
            }

        }
    }


    /**
     * Builds and sends one garage query around location. Example: range -1 sends DEFAULT_RANGE
     * 20000, while a zoom-derived 80000 is sent as it is. Latitude and longitude go as decimal
     * strings, and the reply arrives in onSuccess.
     */
    public void loadData(String key,LatLng location,int range){
        // Without a fix there is nothing to search around, so the call is dropped.
        if(location==null){
            return;
        }
        GarageListRequest req = new GarageListRequest();
        req.setPageIndex(pageIndex);
        if(!TextUtils.isEmpty(key)) {
            // When ETStringUtils.isEmoji returns false for the key, a toast is shown and nothing
            // is sent; only a key it accepts is set as the keyword. An empty key sends no keyword.
            if(!ETStringUtils.isEmoji(key)){
                com.dalvitec.data.utils.Toast.show("不能输入表情符号和特殊字符");
                return;
            }else{
                req.setKeyWord(key);
            }
        }
        if(range<0){
            req.setRange(DEFAULT_RANGE);
        }else{
            req.setRange(range);
        }
        req.setLatitude(location.latitude+"");
        req.setLongitude(location.longitude+"");
        request(GET_GARAGE_LIST, req, GarageListResponse.class);
    }

    @Override
    public void onSuccess(BaseRequest req, BaseResponse res) {
        super.onSuccess(req, res);
        if(res instanceof GarageListResponse){
            List<GarageListResponse.Garage> allData = ((GarageListResponse) res).getGarageList();

            // The local variable shadows the field, so the field is assigned through the qualified
            // name.
            GarageNetworkActivity.this.allData = allData;

            aMap.clear(true);
            onLoaded();
            initSpinnerList();
            showSelectDataAndAddMarker();
        }
    }


    /**
     * Edits the adapter's own list in place rather than replacing it, then notifies; null data
     * just empties the list.
     */
    private void setAdapterOrNotify(List<GarageListResponse.Garage> data){
        garageListAdapter.getGarageList().clear();
        if(data!=null){
            garageListAdapter.getGarageList().addAll(data);
        }
        garageListAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing for a null position. The marker carries the name as title for the info window,
     * and a separate text overlay at the same position shows str at zIndex 2.
     */
    public void addLocationMarker(LatLng latlng,String str,String snippet) {
        if (latlng != null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latlng)
                    .icon(BitmapDescriptorFactory.defaultMarker(0))
                    .title(snippet)
                    .setInfoWindowOffset(0, 0)
                    .draggable(false);

            aMap.addMarker(markerOptions);

            TextOptions textOptions = new TextOptions()
                    .position(latlng)
                    .text(str)
                    .fontColor(Color.BLACK)
                    .backgroundColor(Color.TRANSPARENT)
                    .fontSize(DensityUtil.dip2px(15))
                    .align(8,8)
                    .zIndex(2.0f)
                    .typeface(Typeface.SANS_SERIF);

            aMap.addText(textOptions);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // currentZoom returns to DEFAULT_ZOOM, so after resuming only a zoom-out below 11 triggers
        // a reload.
        currentZoom = DEFAULT_ZOOM;
        mMapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list panel is made visible again each time the activity is shown.
        findViewById(R.id.ll_garage_list).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        findViewById(R.id.ll_garage_list).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        float newZoom = cameraPosition.zoom;

        if(newZoom< currentZoom){
            range = (int) (DEFAULT_RANGE * Math.pow(2,DEFAULT_ZOOM-newZoom));

            loadData(keyWord,myLocation,range);
            // currentZoom is updated even when loadData drops the call because there is no fix.
            currentZoom = newZoom;
        }

    }

    /**
     * Panel state for the slide animation in onClick; lastListViewH holds the y offset measured
     * when expanding.
     */
    private boolean isEx;
    private float lastListViewH;

    /**
     * Ends the list's refresh indicator and stamps the refresh time after each response.
     */
    private void onLoaded() {
        ((XListView)findViewById(R.id.lv_garage_list)).stopRefresh();
        ((XListView)findViewById(R.id.lv_garage_list)).setRefreshTime(DataUtils.getCurrentDate());
    }

    @Override
    public void onRefresh() {
        loadData(keyWord,myLocation,range);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }

            keyWord = etSearch.getText().toString().trim();

            if(!TextUtils.isEmpty(keyWord)){
                loadData(keyWord, myLocation,range);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
