/*
 * Lists the loss-assessment items for one case. The case arrives as a serialized RegistInfoEntity
 * under "carinfo"; its case number fills the header, and its number and uuid go into the request
 * that getLossTypeList sends through the base activity. onSuccess receives a
 * MobileLossItemDtoList. A non-empty item list gets a new adapter on the ListView, while a null or
 * empty list only shows a toast saying the assessment is still being generated. The list is
 * requested in onCreate and again in every onResume, so the first launch sends two requests.
 */
package com.pelderio.smartvideophone.tianan.model.loss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.pelderio.smartvideophone.tianan.model.loss.adapter.LossmentDetailsAdapter;
import com.pelderio.smartvideophone.tianan.model.loss.request.GetLossTypeListRequest;
import com.pelderio.smartvideophone.tianan.model.loss.response.MobileLossItemDtoList;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.ArrayList;

public class BLossmentDetailsAtivity extends CheWWBaseActivity implements View.OnClickListener{


    private ArrayList<MobileLossItemDtoList.MobileLossItemDto> lossTypeList = new ArrayList<>();

    private static final String GETLOSSMENTLISTDETAILS = "getCaseLossList.action";
    private ListView lossmentdetail_lv;
    private TextView lossmentdetail_num;//定损单号
    private RegistInfoEntity  entity;

    private LossmentDetailsAdapter  mAdapter;
    /**
     * Public and static, so other classes can read the case on screen; each instance overwrites
     * these in initViews.
     */
    public static String caseNo;
    public static String caseUuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lossmentsdetail);
        Intent intentData = getIntent();
        // The caller must supply this extra, because initViews and getLossTypeList dereference
        // entity.
        entity = (RegistInfoEntity) intentData.getSerializableExtra("carinfo");
        initViews();
        getLossTypeList();
    }

    private void initViews() {
        findViewById(R.id.lossmentdetail_imgBack).setOnClickListener(this);
        lossmentdetail_num= (TextView) findViewById(R.id.lossmentdetail_num);
        lossmentdetail_lv= (ListView) findViewById(R.id.lossmentdetail_lv);
        caseNo = entity.getCaseNo();
        caseUuid = entity.getCaseUuid();
        lossmentdetail_num.setText(entity.getCaseNo());

    }
    private void initEvents(ArrayList<MobileLossItemDtoList.MobileLossItemDto> data) {
        // Builds a fresh adapter on each successful response instead of updating the existing one.
        mAdapter= new LossmentDetailsAdapter(data,BLossmentDetailsAtivity.this);
        lossmentdetail_lv.setAdapter(mAdapter);
    }

    private void getLossTypeList() {
        GetLossTypeListRequest request = new  GetLossTypeListRequest();
        // The user code sent is the mobile number held in ClientAppInfo.
        request.setUserCode(ClientAppInfo.getInstance().getMobile());
        request.setCaseNo(entity.getCaseNo());
        request.setCaseUuid(entity.getCaseUuid());
        request(SurveyUrl.RegistInfonew + GETLOSSMENTLISTDETAILS, request, MobileLossItemDtoList.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // The base class handles every response first; any response type other than the item list
        // is ignored here.
        if (response instanceof MobileLossItemDtoList) {
            lossTypeList = ((MobileLossItemDtoList) response).getLossItemSurveyTypeList();
            // On a null or empty list, an adapter from an earlier response stays on screen and
            // only the toast appears.
            if (lossTypeList != null && lossTypeList.size() != 0) {
                initEvents( lossTypeList);
            }else{
                Toast.makeText( BLossmentDetailsAtivity.this,"定损单正在生成中",Toast.LENGTH_SHORT).show();
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.lossmentdetail_imgBack:
                finish();
                break;
        }
    }

    /**
     * Refreshes the list when the user comes back from another screen; on first start this repeats
     * the request made in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //返回后重新刷新定损单查勘页面
        getLossTypeList();
    }
}
