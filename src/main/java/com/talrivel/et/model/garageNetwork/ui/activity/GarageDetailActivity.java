/*
 * Loads one garage's details from the platform and fills the detail screen with its name, phone,
 * address, amount cap, score, type badges, intro text, reviews and an auto-scrolling photo
 * carousel. onCreate reads the garage id and the mode from the intent, covers the content with a
 * loading overlay and sends a first-page detail request. onSuccess removes the overlay, keeps the
 * response with its phone and coordinates, and binds every view. Later clicks use that kept state
 * to dial, navigate, open vehicle sending or open the full review list. A Handler advances the
 * carousel every three seconds until onDestroy clears its messages.
 */
package com.talrivel.et.model.garageNetwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.DensityUtil;
import com.dalvitec.data.utils.Toast;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.garageNetwork.model.requestModel.GarageDetailRequest;
import com.talrivel.et.model.garageNetwork.model.responseModel.GarageDetailResponse;
import com.talrivel.et.model.garageNetwork.ui.adapter.GarageDetailViewPagerAdapter;
import com.talrivel.et.model.garageNetwork.ui.adapter.GarageEvaluationAdapter;
import com.talrivel.et.model.garageNetwork.ui.adapter.GarageListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GarageDetailActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "GarageDetailActivity";
    private static final String GARAGE_ID = "garageID";
    private static final String IS_DETAIL = "isDetail";
    /**
     * GarageEvaluateDetailActivity requests the same endpoint name, also prefixed with the
     * platform constant.
     */
    private static final String GET_GARAGE_DETAIL = ConsoleActivity.ET_PLATFORM + "getGarageDetail";

    private String garageID;
    /**
     * The phone click uses this starting value until onSuccess replaces it with the contact phone.
     * If that phone is null or empty, the call is skipped.
     */
    private String telephone = "95505";
    private String longitude;
    private String latitude;
    /**
     * When true, the vehicle-send button is hidden; otherwise it is shown.
     */
    private boolean isDetail;
    public GarageDetailResponse mGarageDetailResponse;

    private ViewPager vp_show;
    private LinearLayout dot_layout;

    /**
     * onCreate reads both extras under these keys. A missing mode flag means false, which shows
     * the send button.
     */
    public static Intent getStartActivityIntent(Context context, String garageID, boolean isDetail) {
        Intent mIntent = new Intent(context, GarageDetailActivity.class);
        mIntent.putExtra(GARAGE_ID, garageID);
        mIntent.putExtra(IS_DETAIL, isDetail);

        return mIntent;
    }

    /**
     * Shared image settings: a placeholder while loading and on failure, memory and disk caching,
     * and RGB_565 decoding, which uses two bytes per pixel instead of four.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.image)            .showImageOnFail(R.mipmap.image).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Same cache and colour settings as options, but with a different placeholder drawable.
     */
    public static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.moren)            .showImageOnFail(R.mipmap.moren).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Each message moves the carousel one page forward and queues the next one 3000 ms later, so a
     * single message keeps the loop going. The first message is sent only after vp_show has an
     * adapter.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int item = vp_show.getCurrentItem();
            vp_show.setCurrentItem(item + 1);
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.garage_detail_layout);
        garageID = getIntent().getStringExtra(GARAGE_ID);
        Log.i(TAG, "garageID====" + garageID);
        isDetail = getIntent().getBooleanExtra(IS_DETAIL, false);

        // initViews reads isDetail, so it must run after the extras are read.
        initViews();
        // The overlay stays up until a response arrives. On failure it stays up, because onFail
        // only defers to the base class.
        setViewShow(false);
        //请求详情
        GarageDetailRequest detailRequest = new GarageDetailRequest();
        detailRequest.setGarageId(garageID);
        // Only the first page is requested, so the review list holds just what that page returns.
        detailRequest.setPageIndex(1);
        request(GET_GARAGE_DETAIL, detailRequest, GarageDetailResponse.class, null, null);
    }

    private void initViews() {
        this.findViewById(com.dalvitec.data.R.id.dataTitleLayout).setBackgroundResource(R.mipmap.c_title_bg);
        ((TextView) this.findViewById(R.id.titleTxt)).setText(R.string.garageTitleTxt);
        ((TextView) this.findViewById(R.id.titleTxt)).setTextColor(this.getResources().getColor(R.color.white));
        this.findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);

        this.findViewById(R.id.ll_garage_detail_phone).setOnClickListener(this);
        this.findViewById(R.id.ll_garage_detail_position).setOnClickListener(this);

        TextView tv_garage_content = (TextView) this.findViewById(R.id.tv_garage_content);
        tv_garage_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (isDetail) {
            this.findViewById(R.id.btn_garage_car_send).setVisibility(View.GONE);
        }
        if (!isDetail) {
            this.findViewById(R.id.btn_garage_car_send).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages stops the carousel loop from touching the pager after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onFail(BaseRequest requestInfo) {
        super.onFail(requestInfo);
    }

    @Override
    public void onSuccess(BaseRequest requestInfo, BaseResponse result) {
        super.onSuccess(requestInfo, result);
        setViewShow(true);
        // The send button gets its listener only once data has arrived, so taps before then do
        // nothing.
        this.findViewById(R.id.btn_garage_car_send).setOnClickListener(this);
        mGarageDetailResponse = (GarageDetailResponse) result;
        // These three values are kept for onClick. Any of them may come back null or empty, and
        // the click handlers check for that.
        telephone = mGarageDetailResponse.getContactPhone();
        longitude = mGarageDetailResponse.getLongitude();
        latitude = mGarageDetailResponse.getLatitude();
        //修理厂类别
        TextView garageType1 = (TextView) this.findViewById(R.id.garageTypeOne);
        TextView garageType2 = (TextView) this.findViewById(R.id.garageTypeTwo);
        TextView garageType3 = (TextView) this.findViewById(R.id.garageTypeThree);
        TextView garageType4 = (TextView) this.findViewById(R.id.garageTypeFour);

        ((TextView) this.findViewById(R.id.tv_garage_detail_name)).setText(mGarageDetailResponse.getGarageNameAbb() == null ? "" : mGarageDetailResponse.getGarageNameAbb());
        ((TextView) this.findViewById(R.id.tv_garage_detail_phone)).setText(mGarageDetailResponse.getContactPhone() == null ? "" : mGarageDetailResponse.getContactPhone());
        ((TextView) this.findViewById(R.id.tv_garage_detail_position)).setText(mGarageDetailResponse.getGarageAddrAbb() == null ? "" : mGarageDetailResponse.getGarageAddrAbb());
        ((TextView) this.findViewById(R.id.tv_garage_detail_amountMax)).setText(mGarageDetailResponse.getAmountMax() == null ? "" : mGarageDetailResponse.getAmountMax() + " 万元");
        // parseScore may return null. In that case the score text is empty and the rating bar
        // shows zero stars.
        Float garageScore = GarageListAdapter.parseScore(mGarageDetailResponse.getGarageScore());
        ((TextView) this.findViewById(R.id.tv_garage_score)).setText(garageScore != null ? garageScore + "分" : "");
        ((RatingBar) this.findViewById(R.id.rb_garage_evaluation)).setRating(garageScore == null ? 0 : garageScore);

        // The first badge shows the category name and is hidden when the name is empty.
        if (TextUtils.isEmpty(mGarageDetailResponse.getCategoryName())) {
            garageType1.setVisibility(View.GONE);
        } else {
            garageType1.setText(mGarageDetailResponse.getCategoryName());
            garageType1.setVisibility(View.VISIBLE);
        }
        // The second and third badges start hidden, and only the category property can reveal
        // them.
        garageType2.setVisibility(View.GONE);
        garageType3.setVisibility(View.GONE);

        // Examples: "01,02" shows both badges, "01" shows only the first of the two, and "02"
        // shows only the second. "02,01" shows neither, because in comma form each code is checked
        // only in its own slot.
        if (!TextUtils.isEmpty(mGarageDetailResponse.getCategoryProperty())) {
            if (mGarageDetailResponse.getCategoryProperty().indexOf(",") != -1) {
                // A value ending in a comma, such as "01,", splits to one element, so types[1]
                // is checked only when present.
                String types[] = mGarageDetailResponse.getCategoryProperty().split(",");
                if ("01".equals(types[0])) {
                    garageType2.setText("ET服务");
                    garageType2.setVisibility(View.VISIBLE);
                }
                if (types.length > 1 && "02".equals(types[1])) {
                    garageType3.setText("增值服务");
                    garageType3.setVisibility(View.VISIBLE);
                }
            } else {
                if ("01".equals(mGarageDetailResponse.getCategoryProperty())) {
                    garageType2.setText("ET服务");
                    garageType2.setVisibility(View.VISIBLE);
                }
                if ("02".equals(mGarageDetailResponse.getCategoryProperty())) {
                    garageType3.setText("增值服务");
                    garageType3.setVisibility(View.VISIBLE);
                }
            }
        }

        // The fourth badge appears only when a cooperate type is present and the current style is
        // "ET_B". Codes 01 to 04 each pick a label, and any other code leaves the badge hidden.
        garageType4.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mGarageDetailResponse.getCooperateType()) && ETManage.getInstance().getCurrentEtStyle().equals("ET_B")) {
            if ("01".equals(mGarageDetailResponse.getCooperateType())) {
                garageType4.setText("理赔合作");
                garageType4.setVisibility(View.VISIBLE);

            }
            if ("02".equals(mGarageDetailResponse.getCooperateType())) {
                garageType4.setText("业务合作");
                garageType4.setVisibility(View.VISIBLE);

            }
            if ("03".equals(mGarageDetailResponse.getCooperateType())) {
                garageType4.setText("业务合作(VIP)");
                garageType4.setVisibility(View.VISIBLE);

            }
            if ("04".equals(mGarageDetailResponse.getCooperateType()))
            {
                garageType4.setText("其他合作");
                garageType4.setVisibility(View.VISIBLE);
            }
        }
        //修理厂简介
        StringBuffer mStringBuffer = new StringBuffer();
        // Sections are appended in this fixed order, each only when its text is non-empty. The
        // last section gets no trailing newline, and if all three are empty the text view is
        // blank.
        if (!TextUtils.isEmpty(mGarageDetailResponse.getCategoryDesc())) {
            mStringBuffer.append("修理厂简介：\n");
            mStringBuffer.append(mGarageDetailResponse.getCategoryDesc() + "\n");
        }
        if (!TextUtils.isEmpty(mGarageDetailResponse.getNormalService())) {
            mStringBuffer.append("ET服务：\n");
            mStringBuffer.append(mGarageDetailResponse.getNormalService() + "\n");
        }
        if (!TextUtils.isEmpty(mGarageDetailResponse.getServiceFeature())) {
            mStringBuffer.append("服务特色：\n");
            mStringBuffer.append(mGarageDetailResponse.getServiceFeature());
        }
        ((TextView) this.findViewById(R.id.tv_garage_content)).setText(mStringBuffer.toString());
        //修理厂门店评价
        if (mGarageDetailResponse.getReviewList().size() != 0) {
            // The list view gets an adapter only when there is at least one review; otherwise it
            // keeps whatever the layout gives it.
            GarageEvaluationAdapter mEvaluationAdapter = new GarageEvaluationAdapter(this, mGarageDetailResponse.getReviewList());
            ListView lv_garage_evaluation = (ListView) this.findViewById(R.id.lv_garage_evaluation);
            lv_garage_evaluation.setAdapter(mEvaluationAdapter);
        }
        // Two or more reviews reveal the "more" row here.
        if (mGarageDetailResponse.getReviewList().size() != 0 & mGarageDetailResponse.getReviewList().size() != 1) {
            this.findViewById(R.id.rl_garage_more).setVisibility(View.VISIBLE);
        }
        // 轮播图处理
        vp_show = (ViewPager) findViewById(R.id.vp_garage_show);
        dot_layout = (LinearLayout) this.findViewById(R.id.dot_garage_layout);
        if (mGarageDetailResponse.getPhotoList().size() != 0) {
            vp_show.setAdapter(new GarageDetailViewPagerAdapter(getApplicationContext(), mGarageDetailResponse.getPhotoList()));
            // Example: with 3 photos the start item is 100 - 1 = 99, and with 7 it is 100 - 2 =
            // 98. Each is a multiple of the photo count, so item modulo count is 0 and matches the
            // first dot, which initDot enables.
            vp_show.setCurrentItem(100 - 100 % mGarageDetailResponse.getPhotoList().size());// 将当前位置居中
            // The auto-scroll loop starts only when there are photos to rotate.
            mHandler.sendEmptyMessageDelayed(0, 3000);
            vp_show.setOnPageChangeListener(new MyPagerChangerListener(mGarageDetailResponse.getPhotoList()));
            // 根据图片个数设置小圆点
            initDot(mGarageDetailResponse.getPhotoList());

        }
        // With no photos, a one-page adapter shows the default image. No dots are added and the
        // auto-scroll loop is never started.
        if (mGarageDetailResponse.getPhotoList().size() == 0) {
            vp_show.setAdapter(new MyViewPagerAdapter());//如果没有图片显示默认
        }
        // The "more" row always gets a listener. onClick then decides between opening the list and
        // showing a notice.
        this.findViewById(R.id.rl_garage_more).setOnClickListener(this);
        // Any non-zero review count shows the row, so this also covers the single-review case that
        // the earlier check leaves out.
        if (mGarageDetailResponse.getReviewList().size() != 0) {

            this.findViewById(R.id.rl_garage_more).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Highlights the dot that matches the visible photo by reducing the pager's current item
     * modulo the photo count.
     */
    class MyPagerChangerListener extends ViewPager.SimpleOnPageChangeListener {

        List<GarageDetailResponse.Photo> mList;

        public MyPagerChangerListener(List<GarageDetailResponse.Photo> list) {
            mList = list;
        }

        // 当前页对应的小圆点设为可用状态，其余设为不可用
        @Override
        public void onPageSelected(int position) {

            // The index comes from the pager's current item, not the callback parameter. Example:
            // item 100 with 3 photos gives 1, which enables the second dot and disables the
            // others.
            int index = vp_show.getCurrentItem() % mList.size();
            for (int i = 0; i < dot_layout.getChildCount(); i++) {
                dot_layout.getChildAt(i).setEnabled(i == index);
            }
        }

    }

    /**
     * 根据图片个数设置小圆点
     *
     * @param list
     */
    private void initDot(List<GarageDetailResponse.Photo> list) {
        // Adds one dot per photo: an 8 dp square with a 5 dp right margin, styled by the dot
        // selector. Only the first dot starts enabled, matching the carousel's starting item.
        for (int i = 0; i < list.size(); i++) {
            View v = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(8),
                    DensityUtil.dip2px(8));
            v.setLayoutParams(lp);
            lp.rightMargin = DensityUtil.dip2px(5);
            v.setBackgroundResource(R.drawable.selector_dot);
            v.setEnabled(i == 0);
            dot_layout.addView(v);
        }
    }

    @Override
    public void onClick(View vId) {
        int viewID = vId.getId();
        if (viewID == com.dalvitec.data.R.id.backImage) {
            finish();
        } else if (viewID == R.id.ll_garage_detail_phone) {
            // An empty phone, whether it came from the response or not, skips dialling.
            // ACTION_CALL places the call directly rather than opening the dialer.
            if (!TextUtils.isEmpty(telephone)) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone)));
            }
        } else if (viewID == R.id.ll_garage_detail_position) {
            // One non-empty coordinate is enough to open navigation, so the other may be passed as
            // null or empty.
            if (!TextUtils.isEmpty(longitude) || !TextUtils.isEmpty(latitude)) {
                startActivity(NavigationActivity.getStartActivityIntent(this, latitude, longitude));
            } else {
                return;
            }
        } else if (viewID == R.id.btn_garage_car_send) {
            // garageID comes from the launch intent, so this works even though the listener is
            // added only after loading.
            startActivity(VehicleInfoActivity.getStartActivityIntent(getApplicationContext(), garageID));
        } else if (viewID == R.id.rl_garage_more) {
            // mGarageDetailResponse is set here because the row's listener is attached in
            // onSuccess. With zero reviews a notice is shown instead of opening the list.
            int size = mGarageDetailResponse.getReviewList().size();
            if (size != 0) {
                startActivity(GarageEvaluateDetailActivity.getStartActivityIntent(getApplicationContext(), garageID));
            }
            if (size == 0) {
                Toast.show(getResources().getString(R.string.noMoreDetailNotice));
            }
        }
    }

    /**
     * 数据加载前显示 fl_show，加载完成后隐藏
     *
     * @param isShow
     */
    private void setViewShow(boolean isShow) {
        // true hides the loading overlay; false shows it over the content.
        if (isShow) {
            this.findViewById(R.id.fl_show).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.fl_show).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Placeholder pager content when the garage has no photos: a single page showing the default
     * image.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(GarageDetailActivity.this, R.layout.garage_detail_vp_item, null);
            ImageView iv_pic = (ImageView) view.findViewById(com.dalvitec.data.R.id.image);
            iv_pic.setImageResource(R.mipmap.image);
            // The view is added to the container and returned as its own key, and destroyItem
            // removes the same view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
