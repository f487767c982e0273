/*
 * Shows a set of images full-screen in a swipeable pager and lets the user delete the one on
 * screen. On creation it reads a query key, an image id and an optional platform from the
 * launching intent, loads image groups from the database, flattens the images of every group into
 * one list and opens the pager at the requested image. Each page change finds the group holding
 * the shown image and writes that group's label with the image's 1-based position in it. Deleting
 * removes the image from both the group lists and the flat list held by the adapter, refreshes the
 * pages, broadcasts the deleted id and a toast message, then deletes the database record.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.dbControl.ServiceDbControl;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CaseImageDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CasePartImageDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.view.ImgViewPager;
import com.pelderio.smartvideophone.tianan.model.caselist.view.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ShowPicImageActivity extends CheWWBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    //删除图片的广播事件
    public static final String ACTION_PIC_IMAGE_DELETE = "ACTION_PIC_IMAGE_DELETE";
    //当前的TAG
    private String TAG = "ShowPicImageActivity";
    //定义控件
    private ImageView deleteBtn;
    private TextView textView;
    private ImageView imgBack;
    //图片滑动容器
    private ImgViewPager imgViewPager;
    //平台标识
    private static String platform="";
    //数据适配器
    private SamplePagerAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_activity_show_pic_image_layout);
        initView();
        initDataAndView();

    }

    /**
     * 组件的初始化
     */
    private void initView() {
        deleteBtn=(ImageView)findViewById(R.id.deleteBtn);
        textView=(TextView)findViewById(R.id.textView);
        imgBack=(ImageView)findViewById(R.id.img_back);
        imgViewPager=(ImgViewPager)findViewById(R.id.imgViewPager);
        deleteBtn.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // Registers this activity so onPageSelected updates the counter text on every swipe.
        imgViewPager.setOnPageChangeListener(this);
    }

    /**
     * 数据的初始化
     */
    private void initDataAndView() {
        List<CaseImageDbModel>imgList=new ArrayList<>();
        //接受ID
        String d1=getIntent().getStringExtra("dataOne");
        String dataTwo=getIntent().getStringExtra("dataTwo");
        // Throws NumberFormatException if dataTwo is missing or not numeric, so the image id must
        // be passed as a decimal string.
        long imgId=Long.parseLong(dataTwo);
        //传入平台时更新平台
        String dataThree=getIntent().getStringExtra("dataThree");
        if (!TextUtils.isEmpty(dataThree)){
            platform=dataThree;
        }
        //查询出对应的图片
        List<CasePartImageDbModel>dataList=ServiceDbControl.getPartDataByShow(d1,platform);

        // A null result leaves the pager without an adapter and the counter text unset, while an
        // empty list still reaches the adapter below.
        if (dataList==null){
            return;
        }
        //计算当前图片的所在位置
        long currentPos = 0;
        boolean isAdd=false;
        for (CasePartImageDbModel partImageDbModel : dataList) {
            // Groups without images add neither pages nor positions.
            if (partImageDbModel.getList() == null || partImageDbModel.getList().size() == 0) {
                continue;
            }
            for (CaseImageDbModel imageDbModel : partImageDbModel.getList()) {
                imgList.add(imageDbModel);
                if (!isAdd){
                    if (imageDbModel.getId()==imgId){
                        isAdd=true;
                        continue;
                    }
                    currentPos++;
                }
            }
        }

        adapter=new SamplePagerAdapter(dataList,imgList);
        imgViewPager.setAdapter(adapter);
        imgViewPager.setCurrentItem((int) currentPos);
        //位置为0时不会触发页面选择回调，手动调用
        if (currentPos==0){
            // With an empty image list this call returns at once through the guard at the top of
            // onPageSelected.
            onPageSelected(0);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.deleteBtn:
                //删除
                showCheckDialog();
                break;
            case R.id.img_back:
                this.finish();

                break;

        }
    }

    /**
     * 确定删除的弹出框
     */
    private void showCheckDialog() {
        // The cancel button has no listener, so it only dismisses the dialog; deletion happens
        // solely through the confirm button.
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setTitle("提示")
                .setMessage("确认删除吗？")
                .setNegativeButton("取消",null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除图片
                        deleteImage();
                    }
                }).show();
    }

    /**
     * 删除图片 并且通知页面刷新
     */
    private void deleteImage() {
        //获取删除对象的数据模型
        if (adapter==null||adapter.items.size()==0){
            return;
        }
        // The pager index is also an index into items, since the adapter builds exactly one page
        // per entry.
        CaseImageDbModel model=adapter.items.get(imgViewPager.getCurrentItem());
        //删除集合中的数据对象
        for (CasePartImageDbModel partImageDbModel : adapter.list) {
            // The group lists hold the same model objects that were copied into items, so contains
            // and remove find the shown image; keeping both lists in step is what keeps the
            // counters from onPageSelected correct.
            if (partImageDbModel.getList() != null && partImageDbModel.getList().contains(model)) {
                partImageDbModel.getList().remove(model);
            }
        }
        //删除轮播图中数据对象
        adapter.items.remove(model);
        // getItemPosition returns POSITION_NONE, so this refresh rebuilds every page instead of
        // leaving the deleted image on screen.
        adapter.notifyDataSetChanged();
        //发送广播通知刷新数据
        Intent intent=new Intent(ACTION_PIC_IMAGE_DELETE);
        // Receivers get the removed image's id as a long under dataOne, sent before the record is
        // deleted from the database.
        intent.putExtra("dataOne",model.getId());
        sendBroadcast(intent);
        //删除数据库记录
        model.delete();

        // Once the last image is gone the viewer closes; otherwise the counter is recomputed for
        // whichever page the pager now shows.
        if (adapter.items.size() == 0) {
            Intent intent1 = new Intent("TOAST_ACTION_TO_APP");
            intent1.putExtra("dataOne", "暂无图片");
            sendBroadcast(intent1);
            finish();
        } else {
            Intent intent1 = new Intent("TOAST_ACTION_TO_APP");
            intent1.putExtra("dataOne", "删除成功");
            sendBroadcast(intent1);
            //重新设置选择图片计数
            onPageSelected(imgViewPager.getCurrentItem());
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //0页面直接删除完了就不用触发滑动计算
        if (position==0&&adapter.items.size()==0)return;
        // Matching is done by id rather than by object, so the group search works on the selected
        // record's identity.
        CaseImageDbModel selectImage = adapter.items.get(position);
        for (CasePartImageDbModel partImageDbModel : adapter.list) {
            if (partImageDbModel == null || partImageDbModel.getList() == null || partImageDbModel.getList().size() == 0) {
                continue;
            }
            // partPos ends as the 1-based position of the selected image within its group.
            // Example: in a group of three images where the second is shown, partPos is 2 and
            // itemSize is 3, so the text reads the label, a tab, then 2/3.
            int partPos = 0;
            int itemSize = partImageDbModel.getList().size();
            boolean found = false;
            for (CaseImageDbModel imgModel:partImageDbModel.getList()){
                partPos++;
                if (imgModel != null && imgModel.getId() == selectImage.getId()) {
                    found = true;
                    break;
                }
            }
            //当前部位中没有选中的图片则查找下一个部位
            if (!found) {
                continue;
            }
            // The group's image type code picks the label shown with the count; any code not
            // listed below gives an empty label, leaving only the tab and the count.
            String selectImageType = partImageDbModel.getImageType();
            String partStr;
            switch (selectImageType) {
                case "01":
                    partStr = "引擎盖";
                    break;
                case "02":
                    partStr = "左前车门";
                    break;
                case "03":
                    partStr = "左后车门";
                    break;
                case "04":
                    partStr = "前保险杠";
                    break;
                case "05":
                    partStr = "左前翼子板";
                    break;
                case "06":
                    partStr = "左后翼子板";
                    break;
                case "07":
                    partStr = "车顶";
                    break;
                case "08":
                    partStr = "后背箱盖";
                    break;
                case "09":
                    partStr = "右后翼子板";
                    break;
                case "10":
                    partStr = "右前翼子板";
                    break;
                case "11":
                    partStr = "后保险杠";
                    break;
                case "12":
                    partStr = "右后车门";
                    break;
                case "13":
                    partStr = "右前车门";
                    break;
                case "16":
                    partStr = "事故驾驶人、驾驶证";
                    break;
                case "17":
                    partStr = "事故车行驶证";
                    break;
                case "18":
                    partStr = "事故责任认定书";
                    break;
                case "19":
                    partStr = "被保险人身份证";
                    break;
                case "20":
                    partStr = "银行卡";
                    break;
                case "23":
                    partStr = "驾驶证主页";
                    break;
                case "24":
                    partStr = "驾驶证副页";
                    break;
                case "25":
                    partStr = "行驶证主页";
                    break;
                case "27":
                    partStr = "行驶证副页";
                    break;
                case "31":
                    partStr = "车辆全景图";
                    break;
                case "32":
                    partStr = "车架号";
                    break;
                case "33":
                    partStr = "医疗费发票";
                    break;
                case "34":
                    partStr = "病史病例";
                    break;
                case "35":
                    partStr = "驾驶证行驶证";
                    break;
                case "99":
                    partStr = "其它单据";
                    break;
                default:
                    partStr = "";
                    break;
            }
            // Only the first group holding the id updates the text; if no group holds it, the text
            // keeps its previous value.
            textView.setText(partStr + "\t" + partPos + "/" + itemSize);
            break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Builds one PhotoView page per entry of items; list is not used by the adapter itself and is
     * kept so the activity can reach the group lists through it when deleting.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private List<CaseImageDbModel> items;
        private List<CasePartImageDbModel> list;

        public SamplePagerAdapter(List<CasePartImageDbModel> list, List<CaseImageDbModel> items) {
            super();
            this.items = items;
            this.list = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Decodes the full image file from its data path each time a page is created, so a
            // page revisited after being destroyed is decoded again.
            final CaseImageDbModel item = this.items.get(position);
            PhotoView myImageView = new PhotoView(ShowPicImageActivity.this);
            container.addView(myImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            myImageView.setBitmap(BitmapFactory.decodeFile(item.getDataPath()));
            return myImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Recycles the bitmap when the pager drops a page, freeing its memory before the view
            // is detached from the container.
            Bitmap bitmap =((PhotoView)object).getBitmap();
            if (bitmap !=null&&!bitmap.isRecycled()){
                bitmap.recycle();
            }
            container.removeView((View) object);
        }
        //刷新需要重绘
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself, so comparing references is enough.
            return view == object;
        }
    }
}
