/*
 * Shows a searchable list of past service records for the signed-in user. onCreate wires up the
 * list, the two date fields and the search button. Tapping either date field opens a two-date
 * picker that writes both dates back into those fields, and the search button and pull-to-refresh
 * both go through onRefresh. onRefresh and onLoadMore build the same record request from the user
 * id, the two date texts and the trimmed plate text, and differ only in count. onSuccess replaces
 * the adapter's whole list with each reply. The filter lives only in those on-screen fields, so
 * each request reads them again.
 */
package com.talrivel.et.model.service.baodan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.dialog.DoubleDatePickerDialog;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.et.model.service.baodan.model.request.BaoDanRecordRequest;
import com.talrivel.et.model.service.baodan.model.response.BaoDanRecordResponse;
import com.talrivel.et.model.service.baodan.ui.adapter.BaoDanServiceHistoryAdapter;
import com.talrivel.et.model.service.config.ServiceUrlConfig;
import com.talrivel.et.model.taskManagement.view.XListView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 历史服务记录Activity
 */
public class BaoDanHistoryActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener {
    /**
     * Page size kept as a string because the request's count setter takes text; onLoadMore and
     * onSuccess parse it back to 10 for arithmetic.
     */
    private static final String DEFAULT_LOAD_COUNT = "10";

    /**
     * Holds the rows shown in serviceHistoryList. onSuccess swaps its contents in place, and
     * onLoadMore reads its size to size the next request.
     */
    private BaoDanServiceHistoryAdapter adapter;

    public static Intent getStartActivityIntent() {
        Intent intent = new Intent(DataApplication.getContext(), BaoDanHistoryActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_bao_dan_history);
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleTxt)).setText("历史服务");
        // The list starts empty with load-more off; onSuccess switches load-more on once a reply
        // fills at least one page.
        adapter = new BaoDanServiceHistoryAdapter(this, new ArrayList<>());
        ((XListView) findViewById(R.id.serviceHistoryList)).setAdapter(adapter);
        ((XListView) findViewById(R.id.serviceHistoryList)).setPullLoadEnable(false);
        ((XListView) findViewById(R.id.serviceHistoryList)).setPullRefreshEnable(true);
        ((XListView) findViewById(R.id.serviceHistoryList)).setXListViewListener(this);
        // Both date fields open the same dialog, and its callback fills both fields at once, so
        // tapping either one sets the whole range.
        findViewById(R.id.searchStartTime).setOnClickListener(this);
        findViewById(R.id.searchEndTime).setOnClickListener(this);
        findViewById(R.id.searchImage).setOnClickListener(this);
    }

    /**
     * 当点击事件执行事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.dalvitec.data.R.id.backImage) {
            this.finish();
        } else if (v.getId() == R.id.searchStartTime || v.getId() == R.id.searchEndTime) {
            // Both pickers open on today's date, taken from a fresh Calendar.
            Calendar calendar = Calendar.getInstance();
            DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(this, com.dalvitec.data
                    .R.style.DoubleDatePickerDialogStyle, new DoubleDatePickerDialog
                    .OnDateSetListener() {
                // Each date is written as year, month and day joined by hyphens with no zero
                // padding, using the month value exactly as the dialog reports it; onRefresh later
                // sends this text unchanged.
                @Override
                public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear,
                                      int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear,
                                      int endDayOfMonth) {
                    ((TextView) findViewById(R.id.searchStartTime)).setText(startYear + "-"
                            + startMonthOfYear + "-" + startDayOfMonth);
                    ((TextView) findViewById(R.id.searchEndTime)).setText(endYear + "-" + endMonthOfYear +
                            "-" + endDayOfMonth);
                }
            },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), true);
            dialog.show();
        } else if (v.getId() == R.id.searchImage) {
            // The search button does not filter locally; it queries the server again through the
            // same path as pull-to-refresh.
            onRefresh();
        }
    }

    /**
     * 刷新事件
     */
    @Override
    public void onRefresh() {
        BaoDanRecordRequest baoDanRecordRequest = new BaoDanRecordRequest();
        // A refresh always asks for just the first page, which drops any extra rows loaded by
        // onLoadMore.
        baoDanRecordRequest.setCount(DEFAULT_LOAD_COUNT);
        baoDanRecordRequest.setRepairNo(BaseClientInfo.getInstance().getUserId());
        // Dates are sent as whatever text the fields show, untrimmed, while the plate number is
        // trimmed. An empty plate box sends an empty string.
        baoDanRecordRequest.setStartDate(((TextView) findViewById(R.id.searchStartTime)).getText()
                .toString());
        baoDanRecordRequest.setEndDate(((TextView) findViewById(R.id.searchEndTime)).getText()
                .toString());
        baoDanRecordRequest.setLicenseNo(((EditText) findViewById(R.id.chePaiHaoET)).getText()
                .toString().trim());
        // The endpoint path is the manager screen's constant, so both screens query the same
        // record service.
        request(ServiceUrlConfig.getInstance().getServiceUrl()
                        + BaoDanServiceManagerActivity.I_MP_39_BAO_DAN_SERVICE_RECORD,
                baoDanRecordRequest, BaoDanRecordResponse.class);
    }

    /**
     * 加载更多执行方法
     */
    @Override
    public void onLoadMore() {
        BaoDanRecordRequest baoDanRecordRequest = new BaoDanRecordRequest();
        // This does not ask for the next page; it asks again from the start for everything shown
        // plus one more page. With 10 rows shown the count is 20, and onSuccess then replaces the
        // whole list with the reply.
        baoDanRecordRequest.setCount((adapter.getData().size() + Integer.parseInt
                (DEFAULT_LOAD_COUNT)) + "");
        baoDanRecordRequest.setRepairNo(BaseClientInfo.getInstance().getUserId());
        baoDanRecordRequest.setStartDate(((TextView) findViewById(R.id.searchStartTime)).getText()
                .toString());
        baoDanRecordRequest.setEndDate(((TextView) findViewById(R.id.searchEndTime)).getText()
                .toString());
        baoDanRecordRequest.setLicenseNo(((EditText) findViewById(R.id.chePaiHaoET)).getText()
                .toString().trim());
        request(ServiceUrlConfig.getInstance().getServiceUrl()
                        + BaoDanServiceManagerActivity.I_MP_39_BAO_DAN_SERVICE_RECORD,
                baoDanRecordRequest, BaoDanRecordResponse.class);
    }

    /**
     * 服务器请求结束完成方法
     *
     * @param request  请求Model
     * @param response 应答Model
     */
    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        // The superclass handles the reply first. The isDestroyed check then keeps this method
        // from touching the views of an activity that is already gone.
        super.onSuccess(request, response);
        if (isDestroyed) {
            return;
        }
        // Both list spinners are stopped whether refresh or load-more started the request, because
        // the same request type serves both.
        if (request instanceof BaoDanRecordRequest && response instanceof BaoDanRecordResponse) {
            ((XListView) findViewById(R.id.serviceHistoryList)).stopLoadMore();
            ((XListView) findViewById(R.id.serviceHistoryList)).stopRefresh();
            BaoDanRecordResponse baoDanRecordResponse = (BaoDanRecordResponse) response;
            // A null item list leaves the current rows untouched, while an empty list clears them.
            if (baoDanRecordResponse.getServiceItemLst() != null) {
                adapter.getData().clear();
                adapter.getData().addAll(baoDanRecordResponse.getServiceItemLst());
                adapter.notifyDataSetChanged();
            }
            // Load-more is turned on once the list holds at least 10 rows, for example after a
            // 10-row reply. A shorter reply leaves the flag as it was.
            if (adapter.getData().size() >= Integer.parseInt(DEFAULT_LOAD_COUNT)) {
                ((XListView) findViewById(R.id.serviceHistoryList)).setPullLoadEnable(true);
            }
        }
    }

    /**
     * 服务器请求异常处理
     *
     * @param request 请求Model
     */
    @Override
    public void onFail(BaseRequest request) {
        // Any failed request stops both spinners, since this screen sends only record requests.
        super.onFail(request);
        if (isDestroyed) {
            return;
        }
        ((XListView) findViewById(R.id.serviceHistoryList)).stopLoadMore();
        ((XListView) findViewById(R.id.serviceHistoryList)).stopRefresh();
    }
}
