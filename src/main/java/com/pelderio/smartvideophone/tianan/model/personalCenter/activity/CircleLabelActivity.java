/*
 * Shows a list of car brands fetched from the server, lets the user jump to a letter, and returns
 * the tapped brand's name to the caller. onCreate wires the views and the row click, then sends
 * the brand request. onSuccess receives the list, gives each entry an initial letter through
 * filledData, sorts it with PinYinComparator and hands it to LabelListAdapter. The side bar
 * listener is attached only once data has arrived, because it asks that adapter for positions. A
 * tap finishes with RESULT_OK and the brand name under the "name" extra.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.adapter.LabelListAdapter;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.BrandInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.CircleLabelItem;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarBrandsResponseModel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.view.indexList.CharacterParser;
import com.pelderio.smartvideophone.tianan.model.personalCenter.view.indexList.SideBar;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车型界面
 */
public class CircleLabelActivity extends CheWWBaseActivity implements View.OnClickListener
{
    private static final String TAG = CircleLabelActivity.class.getSimpleName();

    private static int mSourceType;

    /**
     * Built once when the class loads, by appending the brand-list path to the base URL from
     * LoginUrl.
     */
    private static final String CARBRANDLIST = LoginUrl.getInstance().getUrl() + "common/getCarBrandList";

    private static final int WHAT_REQUEST_ALL_LABELS = 1000;

    private ListView lvCarName;
    private CharacterParser characterParser;
    private PinYinComparator pinyinComparator;

    private LabelListAdapter labelListAdapter;
    /**
     * The same list object is sorted, passed to the adapter and indexed on tap, so a row position
     * maps to the item at that index.
     */
    private List<BrandInfoDto> list;
    private SideBar sideBar;

    private List<CircleLabelItem> mBrandLabelList;
    private Map<Integer, CircleLabelItem> mSelectedMap;
    private ImageView titleBarGoBack;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_circle_label);
        mSourceType = getIntent().getIntExtra("SOURCE_TYPE", -1);
        mSelectedMap = new HashMap<>();

        findViews();

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinYinComparator();
        lvCarName.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes the sorted list the adapter was given, so it picks the
                // brand on the tapped row.
                BrandInfoDto item = list.get(position);
                Intent intent = new Intent();
                // The caller reads this "name" extra in its onActivityResult, so the key must
                // match on both sides.
                intent.putExtra("name", item.getBrandName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        httpRequest(); // 请求列表数据
    }

    /**
     * 请求车型数据列表
     */
    private void httpRequest()
    {
        BaseRequest request = new BaseRequest();
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        request(CARBRANDLIST, request, CarBrandsResponseModel.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response)
    {
        super.onSuccess(request, response);
        // Other responses can arrive through the base class, so only the brand list response is
        // handled here.
        if (response instanceof CarBrandsResponseModel)
        { // 请求到车型数据,，然后展示列表
            list = ((CarBrandsResponseModel)response).getCarBrands();

            // Must run before the sort, because PinYinComparator compares the initials that
            // filledData sets.
            filledData(list);

            Collections.sort(list, pinyinComparator);
            labelListAdapter = new LabelListAdapter(this, list);
            lvCarName.setAdapter(labelListAdapter);
            // 调用根据输入索引放到列表首位
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
            {
                @Override
                public void onTouchingLetterChanged(String s)
                {
                    // Looks up the first row for the touched letter; -1 means no brand starts with
                    // it, so the list stays where it is.
                    int position = labelListAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1)
                    {
                        lvCarName.setSelection(position);
                    }
                }
            });
        }
    }

    private void findViews()
    {
        sideBar = (SideBar)findViewById(R.id.sideBar);
        lvCarName = (ListView)findViewById(R.id.lv_car_name);
        titleBarGoBack = (ImageView)findViewById(R.id.back);
        titleBarGoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 填充数据
     */
    private void filledData(List<BrandInfoDto> data)
    {
        // Each brand name is converted with characterParser and the first character of the result
        // is uppercased. That character becomes the initial only if it is A–Z; an empty result or
        // any other first character gives "#". For example, "abc" gives "A", while a result
        // starting with "3" gives "#".
        for (int i = 0; i < data.size(); i++)
        {
            BrandInfoDto item = data.get(i);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(item.getBrandName());
            if (pinyin.length() == 0)
            {
                item.setInitialBrand("#");
            }
            else
            {
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]"))
                {
                    item.setInitialBrand(sortString.toUpperCase());
                }
                else
                {
                    item.setInitialBrand("#");
                }
            }
        }
    }

    /**
     * 根据拼音首字母，排序
     */
    public class PinYinComparator implements Comparator<BrandInfoDto>
    {
        /**
         * Letters sort alphabetically and "#" goes after every letter. Equal initials return 0,
         * and Collections.sort is stable, so those items keep their server order. For example, "C"
         * vs "#" gives -1, "#" vs "A" gives 1, and "B" vs "D" is negative.
         */
        @Override
        public int compare(BrandInfoDto o1, BrandInfoDto o2)
        {
            if (o1.getInitialBrand().equals(o2.getInitialBrand()))
            {
                return 0;
            }
            else if (o2.getInitialBrand().equals("#"))
            {
                return -1;
            }
            else if (o1.getInitialBrand().equals("#"))
            {
                return 1;
            }
            else
            {
                return o1.getInitialBrand().compareTo(o2.getInitialBrand());
            }
        }
    }
}
