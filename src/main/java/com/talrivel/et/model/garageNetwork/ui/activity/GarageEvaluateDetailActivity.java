/*
 * Lists every review of one garage on its own screen, with the review count in the title. onCreate
 * restyles the title bar, then requests the same garage detail endpoint as the detail screen,
 * using the garage id from the intent. onSuccess binds the review list and the count, and only
 * then lets the back image close the screen.
 */
package com.talrivel.et.model.garageNetwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.garageNetwork.model.requestModel.GarageDetailRequest;
import com.talrivel.et.model.garageNetwork.model.responseModel.GarageDetailResponse;
import com.talrivel.et.model.garageNetwork.ui.adapter.GarageEvaluationAdapter;

public class GarageEvaluateDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This key is prefixed with the platform constant and is written only by
     * getStartActivityIntent, so callers must start the screen through that method for onCreate to
     * find the id.
     */
    private static final String GARAGE_ID = ConsoleActivity.ET_PLATFORM + "garageID";
    private static final String GET_GARAGE_DETAIL = ConsoleActivity.ET_PLATFORM + "getGarageDetail";
    private String garageID;
    public GarageDetailResponse mGarageDetailResponse;

    public static Intent getStartActivityIntent(Context context, String garageID) {
        Intent mIntent = new Intent(context, GarageEvaluateDetailActivity.class);
        mIntent.putExtra(GARAGE_ID, garageID);
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.garage_evaluate_detail_layout);
        // Styling runs before the id is read and the request sent, since it does not depend on
        // either.
        initView();
        garageID = getIntent().getStringExtra(GARAGE_ID);
        GarageDetailRequest detailRequest = new GarageDetailRequest();
        detailRequest.setGarageId(garageID);
        // Only the first page is requested, so the list and the count reflect just that page.
        detailRequest.setPageIndex(1);
        request(GET_GARAGE_DETAIL, detailRequest, GarageDetailResponse.class, null, null);
    }

    private void initView() {
        this.findViewById(com.dalvitec.data.R.id.dataTitleLayout).setBackgroundColor(this.getResources().getColor(R.color.background));
        ((TextView) this.findViewById(R.id.titleTxt)).setTextColor(this.getResources().getColor(R.color.detailTimeText));
        ((ImageView) this.findViewById(com.dalvitec.data.R.id.backImage)).setImageResource(R.mipmap.back_icon_black);
    }


    @Override
    public void onSuccess(BaseRequest requestInfo, BaseResponse result) {
        super.onSuccess(requestInfo, result);
        mGarageDetailResponse = (GarageDetailResponse) result;
        // The adapter receives the list as returned. The title falls back to 0 when the list is
        // null; for example, four reviews put 4 inside the title's brackets.
        GarageEvaluationAdapter mEvaluationAdapter = new GarageEvaluationAdapter(this, mGarageDetailResponse.getReviewList());
        ListView lv_garage_evaluation_detail = (ListView) this.findViewById(R.id.lv_garage_evaluation_detail);
        lv_garage_evaluation_detail.setAdapter(mEvaluationAdapter);
        ((TextView) this.findViewById(R.id.titleTxt)).setText("评论（" + (mGarageDetailResponse.getReviewList() == null ? 0 : mGarageDetailResponse.getReviewList().size()) + "）");

        // The back image gets its listener only after a successful load. Before that, or after a
        // failure, tapping it does nothing.
        this.findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);
    }

    @Override
    public void onFail(BaseRequest requestInfo) {
        super.onFail(requestInfo);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == com.dalvitec.data.R.id.backImage) {
            finish();
        }
    }
}
