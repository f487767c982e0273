/*
 * Lets the user look up repair shops by car brand, address and shop category, pages the results
 * into an XListView, and offers a brand-picker popup and an AMap address fill. Filter state lives
 * in fields: the checkbox handlers write categoryProperty and categoryCode, the brand and address
 * come from the EditTexts, and getGarageList reads all of them together with caseNo and lossId.
 * Requests go out through the base class's request(...), and replies come back in onSuccess and
 * onFail, which tell brand and garage results apart by their type. A new search must reset
 * pageIndex to 1 before the request, because onSuccess replaces the list only on page 1 and
 * appends on every other page.
 */
package com.talrivel.et.model.garageNetwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.garageNetwork.data.GarageNetWorkCommonData;
import com.talrivel.et.model.garageNetwork.model.requestModel.BrandInfoRequest;
import com.talrivel.et.model.garageNetwork.model.requestModel.NewGarageListRequest;
import com.talrivel.et.model.garageNetwork.model.responseModel.BrandInfoResponse;
import com.talrivel.et.model.garageNetwork.model.responseModel.GarageListResponse;
import com.talrivel.et.model.garageNetwork.ui.adapter.GarageNetWorkListAdapter;
import com.talrivel.et.model.taskManagement.model.responseModel.ET14TaskListResponse;
import com.talrivel.et.model.taskManagement.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的修理厂变化查询
 */
public class NewGarageNetworkActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "NewGarageNetworkActivity";
    private static final String TERM_ALL = "全部";
    /**
     * Both endpoints are the ConsoleActivity.ET_PLATFORM prefix plus an operation name, passed as
     * the first argument of request().
     */
    private static final String GET_GARAGE_LIST = ConsoleActivity.ET_PLATFORM + "getGarageList";
    private static final String GET_BRAND_LIST = ConsoleActivity.ET_PLATFORM + "queryBrand";

    /**
     * Intent extra keys for the title and task info; caseNo and lossId travel under the plain keys
     * "caseNo" and "lossId" instead.
     */
    private static final String DATA_TARGET_TITLE = "DATA_TARGET_TITLE";
    private static final String DATA_TASK_INFO = "DATA_TASK_INFO";

    private String caseNo; //案件号
    /**
     * 损失ID: the claims entry's, kept for the task filed from this search (TaskRequestActivity);
     * each opening of the search sets it again, to null when it carries none.
     */
    public static String lossId;

    /**
     * 1-based page for the next garage request: a new search sets it to 1, and it advances only
     * after a non-empty page arrives, so an empty or failed page is asked for again on the next
     * load-more.
     */
    private int pageIndex = 1;//修理厂列表页码
    private ArrayAdapter<String> barndDataAdapter;//品牌列表
    private XListView xListView;
    private GarageNetWorkListAdapter garageNetWorkListAdapter;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and appended, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<GarageListResponse.Garage> garageList = new ArrayList<>();//当前修理厂列表
    private List<BrandInfoResponse.BrandInfo> brandInfoList;//品牌列表
    private PopupWindow brandSelectPopup;//品牌选择蒙层

    private EditText et_carBrand, et_address;
    private LinearLayout ll_categoryProperty, ll_categoryCode_one, ll_categoryCode_two, ll_condition;
    private RelativeLayout rl_categoryCode;
    private CheckBox cb_categoryProperty_zero, cb_categoryProperty_one, cb_categoryCode_one, cb_categoryCode_two,
            cb_categoryCode_three, cb_categoryCode_four, cb_categoryCode_five;
    private ImageButton ib_updown;
    private TextView tv_line;
    private ListView mBrandListView;
    /**
     * Filter codes sent as they are: null until a box is first touched, "" after a box is cleared,
     * otherwise the code of the checked box ("00" or "01" for property; "015", "014", "016", "012"
     * or "013" for category).
     */
    private String categoryProperty, categoryCode;
    /**
     * Starts true, matching the condition panel being visible when the screen opens; setUpAndDown
     * flips it.
     */
    private boolean isExpand = true;//是否展开标示
    private float lastListViewH;

    /**
     * Besides building the intent, stores caseNo in the GarageNetWorkCommonData singleton, writing
     * "" rather than null when caseNo is null or empty.
     */
    public static Intent getStartActivityIntent(Context context, String titleName,
                                                ET14TaskListResponse.TaskInfo taskInfo, String caseNo, String lossId) {
        Intent intent = new Intent(context, NewGarageNetworkActivity.class);
        intent.putExtra(DATA_TARGET_TITLE, titleName);
        intent.putExtra(DATA_TASK_INFO, taskInfo);
        intent.putExtra("lossId", lossId);
        intent.putExtra("caseNo", caseNo);
        if (TextUtils.isEmpty(caseNo)) {
            GarageNetWorkCommonData.getInstance().putCommonNetDataCaseNo("");
        } else {
            GarageNetWorkCommonData.getInstance().putCommonNetDataCaseNo(caseNo);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_new_garage_network);
        // Read before initView, which tests caseNo to preselect the property filter.
        caseNo = getIntent().getStringExtra("caseNo");
        lossId = getIntent().getStringExtra("lossId");
        initView();
    	// With the ET_C style, both the title text and the title bar background are replaced.
    	if(ETManage.getInstance().getCurrentEtStyle().equals("ET_C")) {
			((TextView) this.findViewById(R.id.titleTxt)).setText("修理厂列表");
			this.findViewById(com.dalvitec.data.R.id.dataTitleLayout).setBackgroundResource(R.mipmap.c_title_bg);
    	}
    }

    //初始化View
    private void initView() {
        et_carBrand = (EditText) findViewById(R.id.et_network_carBrand);
        et_address = (EditText) findViewById(R.id.et_network_address);

        ll_categoryProperty = (LinearLayout) findViewById(R.id.ll_network_categoryProperty);
        cb_categoryProperty_zero = (CheckBox) findViewById(R.id.cb_network_categoryProperty_zero);
        cb_categoryProperty_one = (CheckBox) findViewById(R.id.cb_network_categoryProperty_one);
        // Listeners are attached further down, so checking the box here fires no handler;
        // categoryProperty is therefore set by hand to the value that handler would give.
        if (!TextUtils.isEmpty(caseNo)) {
            categoryProperty = "00";
            cb_categoryProperty_zero.setChecked(true);
        }

        ll_categoryCode_one = (LinearLayout) findViewById(R.id.ll_network_categoryCode_one);
        cb_categoryCode_one = (CheckBox) findViewById(R.id.cb_network_categoryCode_one);//授权4s标示

        cb_categoryCode_two = (CheckBox) findViewById(R.id.cb_network_categoryCode_Two); //普通修理厂

        rl_categoryCode = (RelativeLayout) findViewById(R.id.rl_network_categoryCode_two);
        ll_categoryCode_two = (LinearLayout) findViewById(R.id.ll_network_categoryCode_two);
        cb_categoryCode_three = (CheckBox) findViewById(R.id.cb_network_categoryCode_three);
        cb_categoryCode_four = (CheckBox) findViewById(R.id.cb_network_categoryCodeTwo_four);
        cb_categoryCode_five = (CheckBox) findViewById(R.id.cb_network_categoryCodeTwo_five);

        xListView = (XListView) findViewById(R.id.xlv_network_list);
        // Paging is load-more only, which is why onRefresh has no body.
        xListView.setPullRefreshEnable(false);//设置无下拉刷新
        xListView.setPullLoadEnable(true);//设置有上拉加载
        xListView.setXListViewListener(this);

        garageNetWorkListAdapter = new GarageNetWorkListAdapter(NewGarageNetworkActivity.this, garageList);
        if (getIntent().getSerializableExtra(DATA_TASK_INFO) != null) {
            garageNetWorkListAdapter.setTaskInfo((ET14TaskListResponse.TaskInfo) getIntent().getSerializableExtra(DATA_TASK_INFO));
        }
        if (getIntent().getSerializableExtra(DATA_TARGET_TITLE) != null) {
            garageNetWorkListAdapter.setTargetActivityTitle(getIntent().getStringExtra(DATA_TARGET_TITLE));
        }
        xListView.setAdapter(garageNetWorkListAdapter);
        ll_condition = (LinearLayout) findViewById(R.id.ll_network_condition);
        ib_updown = (ImageButton) findViewById(R.id.ib_network_upanddown);
        tv_line = (TextView) findViewById(R.id.firt_line);

        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);
        findViewById(R.id.ib_network_search).setOnClickListener(this);
        findViewById(R.id.tv_network_location).setOnClickListener(this);
        findViewById(R.id.tv_network_reset).setOnClickListener(this);
        findViewById(R.id.tv_network_search).setOnClickListener(this);
        ib_updown.setOnClickListener(this);
        cb_categoryProperty_zero.setOnCheckedChangeListener(this);
        cb_categoryProperty_one.setOnCheckedChangeListener(this);
        cb_categoryCode_one.setOnCheckedChangeListener(this);
        cb_categoryCode_two.setOnCheckedChangeListener(this);
        cb_categoryCode_three.setOnCheckedChangeListener(this);
        cb_categoryCode_four.setOnCheckedChangeListener(this);
        cb_categoryCode_five.setOnCheckedChangeListener(this);


        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());

        // mapLocationListener and mLocationClient are declared near the end of the class, but
        // field initializers run at construction, before onCreate, so the listener already exists
        // here and the null initializer of mLocationClient cannot overwrite this assignment.
        mLocationClient.setLocationListener(mapLocationListener);

        mLocationOption = new AMapLocationClientOption();

        // The option object is kept in a field because the location button changes it later.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 获取品牌列表
     */
    private void getCarBrandInfo() {
        BrandInfoRequest request = new BrandInfoRequest();
        // The trimmed brand text is the search key; onClick has already rejected an empty one.
        request.setBrand(et_carBrand.getText().toString().trim());
        request(GET_BRAND_LIST, request, BrandInfoResponse.class);
    }

    /**
     * 获取修理厂列表
     */
    private void getGarageList() {
        // Sends every current filter, where categoryProperty and categoryCode may still be null;
        // the page size is fixed at 10 and pageIndex picks the page, so callers set pageIndex
        // before calling.
        NewGarageListRequest request = new NewGarageListRequest();
        request.setCaseNo(caseNo);
        request.setLossId(lossId);
        request.setBrand(et_carBrand.getText().toString().trim());
        request.setCategoryProperty(categoryProperty);
        request.setCategoryCode(categoryCode);
        request.setAddress(et_address.getText().toString().trim());
        request.setPageIndex(pageIndex);
        request.setPageSize(10);
        request(GET_GARAGE_LIST, request, GarageListResponse.class);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Load-more also needs an address; on rejection stopLoadMore ends the load-more state the
        // list entered, since no reply will arrive to end it.
        if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
            Toast.show("详细地址不能为空!");
            xListView.stopLoadMore();
        } else {
            getGarageList();
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 获取内容数据成功
     */
    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (response instanceof BrandInfoResponse) {//获取品牌列表
            // A non-empty reply rebuilds the popup and shows it under tv_line; initSelectPopup
            // further drops blank names.
            List<BrandInfoResponse.BrandInfo> brandInfoList = ((BrandInfoResponse) response).getBrandInfoList();
            if (null != brandInfoList && brandInfoList.size() > 0) {
                initSelectPopup(brandInfoList);
                if (brandSelectPopup != null && !brandSelectPopup.isShowing()) {
                    brandSelectPopup.showAsDropDown(tv_line, 0, 0);
                }
            } else {
                Toast.show("暂未搜索到相关品牌!");
            }
        } else if (response instanceof GarageListResponse) {//查询修理厂列表
            // Ends the load-more state for every garage reply, empty or not.
            xListView.stopLoadMore();
            List<GarageListResponse.Garage> garages = ((GarageListResponse) response).getGarageList();
            // Example: a new search (pageIndex 1) returning 10 garages replaces the list and moves
            // pageIndex to 2; a load-more then appends page 2, and if page 2 comes back empty the
            // user is told all results are shown and pageIndex stays at 2.
            if (garages != null && garages.size() > 0) {
                if (pageIndex == 1) {
                    garageList.clear();
                    garageList.addAll(garages);
                } else {
                    garageList.addAll(garages);
                }

                garageNetWorkListAdapter.notifyDataSetChanged();
                pageIndex++;
            } else {
                // An empty first page clears the old results so rows from an earlier search do not
                // remain on screen.
                if (pageIndex == 1) {
                    garageList.clear();
                    garageNetWorkListAdapter.notifyDataSetChanged();
                    Toast.show("查询不到满足条件的修理厂!");
                } else {
                    Toast.show("已展示所有满足条件的修理厂!");
                }
            }
        }
    }


    /**
     * 获取数据失败
     */
    @Override
    public void onFail(BaseRequest request) {
        super.onFail(request);
        // Only garage failures touch the list: a failed first page empties it, while a failed
        // later page keeps the loaded rows and pageIndex, so the next load-more asks for the same
        // page again.
        if (request instanceof NewGarageListRequest) {
            xListView.stopLoadMore();
            if (pageIndex == 1) {
                garageList.clear();
                garageNetWorkListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置品牌弹窗
     */
    private void initSelectPopup(List<BrandInfoResponse.BrandInfo> brandInfoList) {

        // Blank brand names are skipped, so a non-empty reply can still yield an empty list and
        // end in the toast below.
        final List<String> dataList = new ArrayList<>();
        for (BrandInfoResponse.BrandInfo brandInfo : brandInfoList) {
            if (!TextUtils.isEmpty(brandInfo.getBrandName())) {
                dataList.add(brandInfo.getBrandName());
            }
        }

        if (dataList.size() > 0) {
            // A fresh ListView, adapter and popup are built for each brand reply, replacing the
            // previous ones.
            mBrandListView = new ListView(this);
            barndDataAdapter = new ArrayAdapter<>(this, R.layout.popup_text_item, dataList);
            mBrandListView.setAdapter(barndDataAdapter);
            mBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // dataList is final and captured by the listener, so a click picks from this
                    // reply's names and closes the popup.
                    et_carBrand.setText(dataList.get(position));
                    brandSelectPopup.dismiss();
                }
            });
            // Up to 4 names use wrap-content height; 5 or more get a fixed 500-pixel height so the
            // list scrolls inside the popup. The width follows tv_line, which has to be laid out
            // for getWidth to be non-zero.
            if (dataList.size() < 5) {
                brandSelectPopup = new PopupWindow(mBrandListView, tv_line.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                brandSelectPopup = new PopupWindow(mBrandListView, tv_line.getWidth(), 500, true);
            }

            brandSelectPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.popwindow_bg));
            brandSelectPopup.setFocusable(true);
            // A focusable, outside-touchable popup with a background drawable is dismissed by a
            // tap outside it.
            brandSelectPopup.setOutsideTouchable(true);

            brandSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    brandSelectPopup.dismiss();
                }
            });
        } else {
            Toast.show("暂未搜索到相关品牌!");
        }
    }

    /**
     * 修理厂类型、品牌类型等选中
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Calling setChecked on another box inside this handler runs that box's handler too, which
        // may uncheck this one and reset the code; the setChecked(true) in each checked branch
        // restores this box and rewrites the code afterwards. Example: checking the first property
        // box while the second is checked runs the second's handler, which unchecks the first and
        // clears categoryProperty; back here, categoryProperty becomes "00" and the first box is
        // checked again.
        switch (buttonView.getId()) {
            // The two property boxes behave as a radio pair that may also both be clear, which
            // sends "".
            case R.id.cb_network_categoryProperty_zero://关系一级全部
                cb_categoryProperty_one.setChecked(false);
                if (isChecked) {
                    categoryProperty = "00";
                    cb_categoryProperty_zero.setChecked(true);
                } else {
                    categoryProperty = "";
                    cb_categoryProperty_zero.setChecked(false);
                }
                break;
            case R.id.cb_network_categoryProperty_one://关系一级紧密
                cb_categoryProperty_zero.setChecked(false);
                if (isChecked) {
                    categoryProperty = "01";
                    cb_categoryProperty_one.setChecked(true);
                } else {
                    categoryProperty = "";
                    cb_categoryProperty_one.setChecked(false);
                }
                break;
            // This box and the cb_network_categoryCode_Two box exclude each other; choosing either
            // state here also hides the sub-options and clears them.
            case R.id.cb_network_categoryCode_one://授权4s
                rl_categoryCode.setVisibility(View.GONE);
                cb_categoryCode_two.setChecked(false);
                cb_categoryCode_three.setChecked(false);
                cb_categoryCode_four.setChecked(false);
                cb_categoryCode_five.setChecked(false);
                if (isChecked) {
                    categoryCode = "015";
                    cb_categoryCode_one.setChecked(true);
                } else {
                    categoryCode = "";
                    cb_categoryCode_one.setChecked(false);
                }
                break;
            // Checking this box shows the three sub-options in rl_categoryCode; unchecking hides
            // them and clears the code to "".
            case R.id.cb_network_categoryCode_Two://普通修理厂
                cb_categoryCode_one.setChecked(false);
                cb_categoryCode_three.setChecked(false);
                cb_categoryCode_four.setChecked(false);
                cb_categoryCode_five.setChecked(false);
                if (isChecked) {
                    categoryCode = "014";
                    cb_categoryCode_two.setChecked(true);
                    rl_categoryCode.setVisibility(View.VISIBLE);
                } else {
                    categoryCode = "";
                    cb_categoryCode_two.setChecked(false);
                    rl_categoryCode.setVisibility(View.GONE);
                }
                break;
            // Each sub-option forces the parent box on, and clearing a sub-option falls back to
            // the parent's code "014" instead of "".
            case R.id.cb_network_categoryCode_three://钣金喷漆
                cb_categoryCode_one.setChecked(false);
                cb_categoryCode_two.setChecked(true);
                cb_categoryCode_four.setChecked(false);
                cb_categoryCode_five.setChecked(false);
                if (isChecked) {
                    categoryCode = "016";
                    cb_categoryCode_three.setChecked(true);

                } else {
                    categoryCode = "014";
                    cb_categoryCode_three.setChecked(false);

                }
                break;
            // Same pattern as the case above, with "012" while checked.
            case R.id.cb_network_categoryCodeTwo_four://全面维修
                cb_categoryCode_one.setChecked(false);
                cb_categoryCode_two.setChecked(true);
                cb_categoryCode_three.setChecked(false);
                cb_categoryCode_five.setChecked(false);
                if (isChecked) {
                    categoryCode = "012";
                    cb_categoryCode_four.setChecked(true);
                } else {
                    categoryCode = "014";
                    cb_categoryCode_four.setChecked(false);
                }
                break;
            // Same pattern again, with "013" while checked.
            case R.id.cb_network_categoryCodeTwo_five://专业维修
                cb_categoryCode_one.setChecked(false);
                cb_categoryCode_two.setChecked(true);
                cb_categoryCode_three.setChecked(false);
                cb_categoryCode_four.setChecked(false);
                if (isChecked) {
                    categoryCode = "013";
                    cb_categoryCode_five.setChecked(true);
                } else {
                    categoryCode = "014";
                    cb_categoryCode_five.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.dalvitec.data.R.id.backImage://返回
                finish();
                break;
            case R.id.ib_network_upanddown://展开或隐藏查询条件
                setUpAndDown();
                break;
            // A brand search needs text; its reply opens the picker popup from onSuccess.
            case R.id.ib_network_search://搜索品牌
                if (TextUtils.isEmpty(et_carBrand.getText().toString().trim())) {
                    Toast.show("请输入品牌!");
                } else {
                    getCarBrandInfo();
                }
                break;
            // Starts AMap location; mapLocationListener fills et_address on a successful fix and
            // then stops the client.
            case R.id.tv_network_location://定位
                mLocationClient.startLocation();   //启动定位
                mLocationOption.setOnceLocation(true);  //定一次位
                break;
            case R.id.tv_network_reset://清除地址
                // Clears only the address; the brand and category filters stay as they are.
                if (!TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    et_address.setText("");
                }
                break;
            case R.id.tv_network_search://搜索修理厂列表
                // The address is required for a garage search, both here and in onLoadMore.
                if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    Toast.show("详细地址不能为空!");
                } else {
                    pageIndex = 1;//换查询条件，页码从第一页重新加载
                    getGarageList();
                }
                break;
        }
    }

    /**
     * 展开或隐藏查询条件
     */
    private void setUpAndDown() {
        // Collapsing hides the condition panel and shows the et_down icon; expanding shows the
        // panel and the et_up icon.
        if (isExpand) {
            isExpand = false;
            ll_condition.setVisibility(View.GONE);
            ib_updown.setImageResource(R.mipmap.et_down);
        } else {
            ib_updown.setImageResource(R.mipmap.et_up);
            isExpand = true;
            ll_condition.setVisibility(View.VISIBLE);
        }
    }


   public AMapLocationListener mapLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Error code 0 is success: the address text is filled and the client stopped, while a
			// failure is only logged and the client is not stopped.
			if (null != location) {
				if (location.getErrorCode() == 0) {
					et_address.setText(location.getAddress());
					mLocationClient.stopLocation();
		        } else {
		          Log.e("TAG", "------定位失败-----" + location.getErrorInfo());
		        }
			}
		}
	};
	
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocationClient is non-null here because initView, run from onCreate, assigns it with no
        // condition; location is stopped before the client is destroyed.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

}
