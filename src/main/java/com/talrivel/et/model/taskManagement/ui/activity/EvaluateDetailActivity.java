/*
 * Shows the evaluation detail of one repair task. onCreate sends the task ID from the start intent
 * as a task-detail request, and onSuccess fills in the garage name, evaluation time, cost, overall
 * score, per-item score list, memo and photo grid from the response. The title bar colour follows
 * the current ET style: initView sets it, and for ET_C onCreate then replaces it with an image
 * background. The score list and photo grid sit inside nested scroll views, so after each adapter
 * is set its height is fixed by measuring its items, which makes it show all of them without
 * scrolling on its own. Touch listeners on the outer and inner scroll views switch parent
 * interception so the inner one can scroll by itself.
 */
package com.talrivel.et.model.taskManagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.taskManagement.model.requestModel.TaskDetailRequest;
import com.talrivel.et.model.taskManagement.model.responseModel.TaskDetailResponse;
import com.talrivel.et.model.taskManagement.ui.adapter.EvaluateListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Function 评价详情
 */
public class EvaluateDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which getStartActivityIntent stores the task ID and onCreate reads it back.
     */
    private static final String TASK_ID = "taskID";
    private static final String CLIENT_STYLE = "clientStyle";

    /**
     * Endpoint name is the platform prefix from ConsoleActivity with the method name appended.
     */
    private static final String GET_TASK_DETAIL = ConsoleActivity.ET_PLATFORM + "getTaskDetail";

    /**
     * The id passed here ends up as the taskId of the detail request sent in onCreate.
     */
    public static Intent getStartActivityIntent(Context context, String id) {
        Intent intent = new Intent(context, EvaluateDetailActivity.class);
        intent.putExtra(TASK_ID, id);
        return intent;
    }

    // 初始化异步下载图片模块
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.image) // 设置图片正在下载时显示的指定图片。
            .showImageOnFail(R.mipmap.image)
                    // 设置图片下载失败或URI为空时显示的图片。
            .cacheInMemory(true) // 设置是否缓存到内存中。
            .cacheOnDisk(true) // 设置是否缓存到本地内存。
            .bitmapConfig(Bitmap.Config.RGB_565) // 16位bitmap
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_detail_layout);
        // The value read here is the task ID, even though the variable is named photoId; if the
        // extra is absent, getStringExtra returns null and that null is passed to setTaskId.
        String photoId = getIntent().getStringExtra(TASK_ID);
        // Runs after setContentView because every view it touches is looked up by ID in that
        // layout.
        initView();
        TaskDetailRequest taskDetailRequest = new TaskDetailRequest();
        taskDetailRequest.setTaskId(photoId);
        // TaskDetailResponse.class is the type onSuccess later casts the response to, so the two
        // must stay in step.
        request(GET_TASK_DETAIL, taskDetailRequest, TaskDetailResponse.class);
        // For ET_C this image background replaces the colour initView set a few steps earlier.
        if (ETManage.getInstance().getCurrentEtStyle().equals("ET_C")) {
            findViewById(com.dalvitec.data.R.id.dataTitleLayout).setBackgroundResource(R.mipmap.c_title_bg);
        }
    }


    private void initView() {

        // ET_A gets mainTitleBg and ET_B or ET_C get mainTitleBg_b; any other style keeps the
        // layout's own background.
        if ("ET_A".equals(ETManage.getInstance().getCurrentEtStyle())) {
            RelativeLayout dataTitleLayout = (RelativeLayout) findViewById(com.dalvitec.data.R.id.dataTitleLayout);
            dataTitleLayout.setBackgroundColor(getResources().getColor
                    (com.dalvitec.data.R.color.mainTitleBg));
        }

        if ("ET_B".equals(ETManage.getInstance().getCurrentEtStyle())
                || "ET_C".equals(ETManage.getInstance().getCurrentEtStyle())) {
            RelativeLayout dataTitleLayout = (RelativeLayout) findViewById(com.dalvitec.data.R.id.dataTitleLayout);
            dataTitleLayout.setBackgroundColor(getResources().getColor
                    (com.dalvitec.data.R.color.mainTitleBg_b));
        }
        TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
        titleTxt.setText("评价详情");
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);

        // 外层滚动时允许父容器拦截触摸事件
        ((ScrollView) findViewById(R.id.sv_parent)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the outer view lets its inner child's parent intercept again,
                // undoing the block set by the inner listener; returning false leaves normal
                // scrolling in place.
                ScrollView child = (ScrollView) findViewById(R.id.sv_child);
                child.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // 内层滚动时禁止父容器拦截触摸事件
        ((ScrollView) findViewById(R.id.sv_child)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the inner view is touched its parent is told not to intercept, so vertical
                // drags scroll the inner view instead of the outer one.
                ScrollView child = (ScrollView) v;
                child.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener.
        if (v.getId() == com.dalvitec.data.R.id.backImage) {
            finish();
        }
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        TaskDetailResponse taskDetailResponse = (TaskDetailResponse) response;
        TextView factoryName = (TextView) findViewById(R.id.tv_factory_name);
        factoryName.setText(taskDetailResponse.getGarageName());
        TextView evDate = (TextView) findViewById(R.id.tv_date_ev);
        evDate.setText(taskDetailResponse.getEvTime());
        // A non-empty cost is shown with a yuan suffix, so "150" becomes "150元"; an empty cost or
        // "0" hides the row with INVISIBLE, which keeps its space in the layout.
        if (!TextUtils.isEmpty(taskDetailResponse.getEvCost())) {
            TextView price = (TextView) findViewById(R.id.tv_price_repair);
            price.setText(taskDetailResponse.getEvCost() + "元");
        }
        if (TextUtils.isEmpty(taskDetailResponse.getEvCost())) {
            ((LinearLayout) findViewById(R.id.ll_price_repair)).setVisibility(View.INVISIBLE);
        }
        if ("0".equals(taskDetailResponse.getEvCost())) {
            ((LinearLayout) findViewById(R.id.ll_price_repair)).setVisibility(View.INVISIBLE);
        }
        // The score is divided by 20 for both the rating bar and the text, so "90" gives 4.5 stars
        // and "4.5分"; a non-numeric string makes Float.parseFloat throw NumberFormatException.
        if (!TextUtils.isEmpty(taskDetailResponse.getEvScore())) {

            ((RatingBar) findViewById(R.id.rb_total_ev)).
                    setRating((Float.parseFloat(taskDetailResponse.getEvScore())) / 20);
            ((TextView) findViewById(R.id.tv_total_ev)).
                    setText((Float.parseFloat(taskDetailResponse.getEvScore())) / 20 + "分");
        }
        ListView evListView = (ListView) findViewById(R.id.lv_ev_list);
        EvaluateListAdapter adapter = new EvaluateListAdapter(EvaluateDetailActivity.this,
                taskDetailResponse.getScoreList());
        evListView.setAdapter(adapter);
        // Must come after setAdapter, because the measuring method reads the adapter back from the
        // list and returns without resizing if there is none.
        setListViewHeightBasedOnChildren((ListView) findViewById(R.id.lv_ev_list));
        TextView evMemo = (TextView) findViewById(R.id.tv_text_ev);
        evMemo.setText(taskDetailResponse.getEvMemo());

        /**
         * Function  加载图片
         */

        final List<TaskDetailResponse.PhotoUrl> photoList = taskDetailResponse.getPhotoList();
        loadImage(photoList);
    }


    /**
     * The grid adapter reads photoList directly, so its count and items always follow the list
     * captured here.
     */
    private void loadImage(final List<TaskDetailResponse.PhotoUrl> photoList) {

        GridView gvImageList = (GridView) findViewById(R.id.gv_image_list);

        gvImageList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photoList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                // A recycled cell is reused as is; only a new cell is inflated from
                // image_list_item.
                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(), R.layout.image_list_item, null);
                }
                // ImageLoader loads the URL into iv_image using options, which show R.mipmap.image
                // while loading or on failure and cache both in memory and on disk.
                ImageLoader.getInstance().displayImage(
                        photoList.get(position).getPhotoUrl(),
                            (ImageView) convertView.findViewById(R.id.iv_image), options);
                imageView = (ImageView) convertView.findViewById(R.id.iv_image);
                // FIT_XY stretches each photo to fill its cell whatever its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return convertView;
            }
        });
        // Adapter must already be set here for the height to be computed.
        setGridViewHeightBasedOnChildren((GridView) findViewById(R.id.gv_image_list));

    }

    /**
     * Builds each row fresh through getView with no recycled view, measures it with unspecified
     * size (0, 0), sums the heights and adds one divider between each pair of rows; three 60 px
     * rows with 2 px dividers give 180 + 2 * 2 = 184.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Measures only the first item of each grid row, at indices 0, columns, 2 * columns and so on,
     * assuming every cell in a row has the same height, then adds space20dp gaps.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            return;
        }
        // 获取gridview每行列数
        int columns = gridView.getNumColumns();
        // 获取表格的item总数
        int totalCount = gridViewAdapter.getCount();
        // 计算高度
        int ret = 0;
        for (int i = 0; i < totalCount; i+=columns) {
            View temp = gridViewAdapter.getView(i, null, gridView);
            temp.measure(0, 0);
            ret += temp.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Integer division counts completed rows only, so 6 photos in 3 columns add two gaps while
        // 5 photos add one; with 5 photos items 0 and 3 were measured.
        params.height = ret + getResources().getDimensionPixelSize(R.dimen.space20dp) * (totalCount / columns);
        gridView.setLayoutParams(params);
    }

    @Override
    public void onFail(BaseRequest request) {
        // Only the base handling runs, so on failure the views keep their layout defaults.
        super.onFail(request);
    }
}
