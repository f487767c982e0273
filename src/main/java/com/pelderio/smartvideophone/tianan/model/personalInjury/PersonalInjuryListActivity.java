/*
 * Shows the personal injury cases for the signed-in mobile number. On create, and again on each
 * pull-to-refresh, it sends one list request; the base class then passes the parsed reply back
 * through onSuccess. onSuccess handles only replies of the list type: it puts a non-empty case
 * list into a new adapter and then stops the refresh spinner.
 */
package com.pelderio.smartvideophone.tianan.model.personalInjury;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.pelderio.smartvideophone.tianan.model.personalInjury.adapter.PersonalInjuryAdapter;
import com.pelderio.smartvideophone.tianan.model.personalInjury.request.RenShangListDataRequestModel;
import com.pelderio.smartvideophone.tianan.model.personalInjury.response.ChakanListDataResponseModel;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

public class PersonalInjuryListActivity extends CheWWBaseActivity {
    /**
     * Appended to SurveyUrl.RegistInfonew to build the full request URL.
     */
    private static  final String ACTIOIN_GET_CASE_LIST="getBodyhurtInfo.action";
    private SwipeRefreshLayout refresh;
    private RecyclerView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_injury);
        initView();
        // The first load starts only after initView, because onSuccess writes to both listview and
        // refresh.
        requestRenshangListData();
    }
    private void initView(){
        refresh =(SwipeRefreshLayout) findViewById(R.id.refresh);
        listview =(RecyclerView) findViewById(R.id.listview);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRenshangListData();
            }
        });
    }
    /**
     * 请求人伤案件
     */
    private void requestRenshangListData(){
        RenShangListDataRequestModel model =new RenShangListDataRequestModel();
        // The mobile number from ClientAppInfo is the only value set on the request model.
        model.setPhoneNo(ClientAppInfo.getInstance().getMobile());
        request((SurveyUrl.RegistInfonew+ACTIOIN_GET_CASE_LIST),model, ChakanListDataResponseModel.class);
    }
    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (response instanceof ChakanListDataResponseModel){
            ChakanListDataResponseModel chakanListDataResponseModel =(ChakanListDataResponseModel)response;
            List<RegistInfoEntity> list =chakanListDataResponseModel.getCaseInfoList();
            // A null or empty list leaves the adapter that was set before, so a refresh that
            // returns nothing still shows the earlier rows.
            if (list!=null&&list.size()>0){
                PersonalInjuryAdapter adapter =new PersonalInjuryAdapter(PersonalInjuryListActivity.this,list);
                listview.setAdapter(adapter);
            }
            // This covers both the first load, when the spinner is not showing, and a
            // pull-to-refresh, when it is.
            if (refresh.isRefreshing()){
                refresh.setRefreshing(false);
            }

        }
    }
}
