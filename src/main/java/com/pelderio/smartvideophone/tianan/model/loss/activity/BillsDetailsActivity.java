/*
 * Shows the details of one loss assessment sheet and lets the user agree or disagree with it.
 * onCreate reads case identifiers, the status flags and two serialized payloads from the launching
 * Intent. The main record fills the header fields, and the repair, replacement and accessory lists
 * are each turned into a titled section of inflated rows. The sections are appended in that order
 * to one container, followed by a grand total row. Pressing agree or disagree sends a confirmation
 * request with the matching loss items, and a success result code closes the screen.
 */
package com.pelderio.smartvideophone.tianan.model.loss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.loss.request.GetLossDetailsConfirmRequest;
import com.pelderio.smartvideophone.tianan.model.loss.response.LossSingleDto;
import com.pelderio.smartvideophone.tianan.model.loss.response.MobileLossAccessoryDto;
import com.pelderio.smartvideophone.tianan.model.loss.response.MobileLossFitDto;
import com.pelderio.smartvideophone.tianan.model.loss.response.MobileLossItemDtoList;
import com.pelderio.smartvideophone.tianan.model.loss.response.MobileLossMainDto;
import com.pelderio.smartvideophone.tianan.model.loss.response.MobileLossRepairDto;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 定损单详情
 */
public class BillsDetailsActivity extends CheWWBaseActivity implements View.OnClickListener{

    /**
     * Created in addViewData and used only there to inflate every section, row and footer.
     */
    private LayoutInflater inflater;

    private LinearLayout billsdetail_ll;
    /**
     * Each inflate overwrites these, so they only hold the most recently inflated title, row or
     * footer; the earlier ones stay alive because they were added to billsdetail_ll.
     */
    private View title, body, bottom;

    /**
     * This and body_objectCost are reassigned for every repair row, so afterwards they point at
     * the last repair row's views.
     */
    private TextView body_objectName;

    private TextView body_objectCost;

    /**
     * Stays null when the Intent carries no lossSingleDto, and then no footers and no total row
     * are added.
     */
    private MobileLossMainDto mobileLossMainDto ;

    private List<MobileLossAccessoryDto> mobileLossAccessoryDtoList ;

    private List<MobileLossFitDto> mobileLossFitDtoList ;

    private List<MobileLossRepairDto> mobileLossRepairDtoList ;

    private View item_totalloss_view; //总损金额视图
    private TextView item_totalloss_daxie,item_totalLoss; //总损金额 ，大写

    private TextView registNo;//报案号
    private TextView insurantName;//被保险人
    private TextView licenseNo;//号牌号码
    private TextView frameNo;//车架号
    private TextView driverName;//驾驶员
    private TextView damageDate;//出险时间
    private TextView lossLicenseNo;//车牌号码

    private Button billsdetail_ok ,billsdetail_not;
    private String caseNo;//报案号
    private String caseUuid;
    private String lossUuid;//定损UUID
    private String lossStatus; //案件状态
    private String lossId;
    private String isSelf;//定损人员标识
    /**
     * Appended to SurveyUrl.RegistInfonew in caseStatusConfirm to build the confirmation endpoint.
     */
    private static final String CASESTATUSCONFIRM = "isAgree.action";
    /**
     * Comes from the Intent and is filtered in place by caseStatusConfirm before being sent.
     */
    private ArrayList<MobileLossItemDtoList.MobileLossItemDto> lossItemDtoss;

    private LinearLayout line;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billsdetail);

        Intent intent = getIntent();
        // Every value read here must be supplied by the launching Intent; initViews calls equals
        // on lossStatus and isSelf, so those two must be present.
        caseNo = intent.getStringExtra("caseNo");
        caseUuid = intent.getStringExtra("caseUuid");
        lossUuid  = intent.getStringExtra("lossUuid");

        lossStatus = intent.getStringExtra("lossStatus");
        lossId = intent.getStringExtra("lossId");
        isSelf = intent.getStringExtra("isSelf");
        // Unchecked cast of the serialized extra; the list is later trimmed to items whose loss
        // UUID equals lossUuid.
        lossItemDtoss = (ArrayList<MobileLossItemDtoList.MobileLossItemDto>) intent.getSerializableExtra("LossItemDto");
        // initViews must run first because initEvents and addViewData write into the views it
        // looks up.
        initViews();
        initEvents();
    }

    private void initViews(){
        findViewById(R.id.billsdetail_imgBack).setOnClickListener(this);
        line = (LinearLayout) findViewById(R.id.line);
        billsdetail_ok = (Button) findViewById(R.id.billsdetail_ok);
        billsdetail_not = (Button) findViewById(R.id.billsdetail_not);
        registNo = (TextView)findViewById(R.id.registNo);
        insurantName = (TextView)findViewById(R.id.insurantName);
        licenseNo = (TextView)findViewById(R.id.licenseNo);
        frameNo = (TextView)findViewById(R.id.frameNo);
        driverName = (TextView)findViewById(R.id.driverName);
        damageDate = (TextView)findViewById(R.id.damageDate);
        lossLicenseNo = (TextView)findViewById(R.id.lossLicenseNo);
        billsdetail_ll = (LinearLayout) findViewById(R.id.billsdetail_ll);

        billsdetail_ok.setOnClickListener(this);
        billsdetail_not.setOnClickListener(this);
        // Only status "1" or "2" leaves the two buttons enabled with the selector background; any
        // other status shows the pressed image and disables both, so no confirmation can be sent.
        if(lossStatus.equals("1") || lossStatus.equals("2")){
            billsdetail_ok.setBackgroundResource(R.drawable.selector_button_bg);
            billsdetail_not.setBackgroundResource(R.drawable.selector_button_bg);
        }else{
            billsdetail_ok.setBackgroundResource(R.mipmap.button_pressed);
            billsdetail_not.setBackgroundResource(R.mipmap.button_pressed);
            billsdetail_ok.setEnabled(false);
            billsdetail_not.setEnabled(false);
        }
        // isSelf "1" shows the line container; any other value removes it from the layout with
        // GONE.
        if(isSelf.equals("1")){
            line.setVisibility(View.VISIBLE);
        }else{
            line.setVisibility(View.GONE);
        }
    }

    private void initEvents(){
        // The same launching Intent is read again here; without this extra all four data fields
        // stay null and nothing is added to the container.
        LossSingleDto lossSingleDto =(LossSingleDto) getIntent().getSerializableExtra("lossSingleDto");
        if(lossSingleDto!=null) {
            mobileLossMainDto = lossSingleDto.getPrpmLossMain();
            mobileLossFitDtoList = lossSingleDto.getPrpmLossFitList();
            mobileLossRepairDtoList = lossSingleDto.getPrpmLossRepair();
            mobileLossAccessoryDtoList = lossSingleDto.getLossAccessoryList();
        }
        if(mobileLossMainDto !=null) {
            // setStringValue shows an empty text instead of null for missing fields.
            setStringValue(mobileLossMainDto.getCaseNo(), registNo);//报案号
            setStringValue(mobileLossMainDto.getInsurantName(), insurantName);//被保险人
            setStringValue(mobileLossMainDto.getLicenseNo(), licenseNo);//车牌号码
            setStringValue(mobileLossMainDto.getFrameNo(), frameNo);//车架号
            setStringValue(mobileLossMainDto.getDriverName(), driverName);
            setStringValue(mobileLossMainDto.getDamageDate(), damageDate);
            setStringValue(mobileLossMainDto.getLossLicenseNo(), lossLicenseNo);

        }
        addViewData();
    }

    /**
     * 添加布局
     */
    private void addViewData(){
        // Views are inflated with a null parent, so the layout_ attributes on each inflated root
        // are not applied and addView uses the container's default layout params.
        inflater = LayoutInflater.from(getApplicationContext());
       //零部件修理项目清单
        if(mobileLossRepairDtoList != null &&  mobileLossRepairDtoList.size()>0) {

            // Each section has one title view, one row per item, and a footer that is added only
            // when main data exists.
            title = inflater.inflate(R.layout.billsdetail_title, null);

            TextView billsName_View = (TextView)title.findViewById(R.id.billsName);
            TextView objectName_View = (TextView)title.findViewById(R.id.objectName);
            TextView objectCost_View = (TextView)title.findViewById(R.id.objectCost);
            billsName_View.setText("零部件修理项目清单");
            objectName_View.setText("修理项目名称");
            objectCost_View.setText("工时费");
            billsdetail_ll.addView(title);
            for (MobileLossRepairDto mobileLossRepairDto : mobileLossRepairDtoList
                    ) {

                body = inflater.inflate(R.layout.billsdetail_body, null);
                body_objectName = (TextView) body.findViewById(R.id.billsdetail_body_objectName);
                body_objectCost = (TextView) body.findViewById(R.id.billsdetail_body_objectCost);
                body_objectName.setText(mobileLossRepairDto.getObjectName());
                // Concatenating with an empty string turns the amount into text for the view.
                body_objectCost.setText(mobileLossRepairDto.getLossAmount() + "");
                billsdetail_ll.addView(body);
            }
        //修理费用合计
            if(mobileLossMainDto != null) {
            // The footer for this section shows the repair labor total and its capital-character
            // form from the main record.
            bottom = inflater.inflate(R.layout.billsdetail_bottom, null);
            TextView bottom_cost_View = (TextView)bottom.findViewById(R.id.bottom_cost);
            bottom_cost_View.setText("修理工时费总计金额:");
            TextView bottom_costdetail_View = (TextView)bottom.findViewById(R.id.bottom_costdetail);
            // The amount gets "元" appended before the check, so setStringValue never sees an empty
            // string here; a null amount shows as "null元". The footer is added only when
            // mobileLossMainDto is non-null.
            setStringValue(mobileLossMainDto.getRepairSumAmount() + "元", bottom_costdetail_View);
            TextView bottom_bigwrite_View = (TextView)bottom.findViewById(R.id.bottom_bigwrite);

            bottom_bigwrite_View.setText("人民币大写:");

            TextView bottom_bigwritedetail_View = (TextView)bottom.findViewById(R.id.bottom_bigwritedetail);
            setStringValue(mobileLossMainDto.getRepairSumAmountStr(), bottom_bigwritedetail_View);
            billsdetail_ll.addView(bottom);
            }
        }
        //零部件更换项目清单
        if(mobileLossFitDtoList != null && mobileLossFitDtoList.size()>0) {

            // Replacement and accessory sections share the numbered title and row layouts, which
            // add a sequence number, a count and a price column.
            title = inflater.inflate(R.layout.billsdetail_title_number, null);
            TextView billsName_number_View = (TextView) title.findViewById(R.id.billsName_number);

            billsName_number_View.setText("零部件更换项目清单");
            billsdetail_ll.addView(title);
            for (int i = 0; i < mobileLossFitDtoList.size(); i++) {
                MobileLossFitDto mobileLossFitDto = mobileLossFitDtoList.get(i);
                body = inflater.inflate(R.layout.billsdetail_body_number, null);
                TextView id_View = (TextView) body.findViewById(R.id.body_number_id);
                TextView body_objectName_number_View = (TextView) body.findViewById(R.id.body_number_objectName);
                TextView body_count_View = (TextView) body.findViewById(R.id.body_number_count);
                TextView body_price_View = (TextView) body.findViewById(R.id.body_number_price);
                // Numbering starts at 1, so the first item of a list of three shows "1" and the
                // last shows "3".
                id_View.setText((i + 1) + "");
                body_objectName_number_View.setText(mobileLossFitDto.getObjectName());
                body_price_View.setText(mobileLossFitDto.getLossPrice() + "");
                body_count_View.setText(mobileLossFitDto.getLossNumber() + "");
                billsdetail_ll.addView(body);
            }

            if(mobileLossMainDto != null) {
            bottom = inflater.inflate(R.layout.billsdetail_bottom, null);
            TextView bottom_cost_View = (TextView)bottom.findViewById(R.id.bottom_cost);
            bottom_cost_View.setText("更换零部件总计金额:");
            TextView bottom_costdetail_View = (TextView)bottom.findViewById(R.id.bottom_costdetail);
            // As in the repair footer, appending "元" means the text is never empty here.
            setStringValue(mobileLossMainDto.getFitSumAmount() + "元", bottom_costdetail_View);

            TextView bottom_bigwritedetail_View = (TextView)bottom.findViewById(R.id.bottom_bigwrite);


            bottom_bigwritedetail_View.setText("人民币大写:");
            // The same variable is then pointed at the capital-amount detail view, whose text
            // comes from the next two lines.
            bottom_bigwritedetail_View = (TextView)bottom.findViewById(R.id.bottom_bigwritedetail);
            bottom_bigwritedetail_View .setText(mobileLossMainDto.getLossAmountTotalStr());
            // This call replaces the grand-total text set on the line above, so the footer shows
            // the replacement total with "整" appended; a null value appears as "null整".
            setStringValue(mobileLossMainDto.getFitSumAmountStr() + "整", bottom_bigwritedetail_View);
            billsdetail_ll.addView(bottom);
            }
        }
        //辅料项目清单
        if(mobileLossAccessoryDtoList != null && mobileLossAccessoryDtoList.size()>0) {

            title = inflater.inflate(R.layout.billsdetail_title_number, null);
            TextView billsName_number_View = (TextView) title.findViewById(R.id.billsName_number);
            billsName_number_View.setText("辅料项目清单");
            billsdetail_ll.addView(title);
            for (int i = 0; i < mobileLossAccessoryDtoList.size(); i++) {

                MobileLossAccessoryDto mobileLossAccessoryDto = mobileLossAccessoryDtoList.get(i);
                body = inflater.inflate(R.layout.billsdetail_body_number, null);

                TextView id_View = (TextView) body.findViewById(R.id.body_number_id);
                TextView body_objectName_number_View = (TextView) body.findViewById(R.id.body_number_objectName);
                TextView body_count_View = (TextView) body.findViewById(R.id.body_number_count);
                TextView body_price_View = (TextView) body.findViewById(R.id.body_number_price);
                id_View.setText((i + 1) + "");
                // Accessory rows take their name from getAccessoryName, where replacement rows use
                // getObjectName.
                body_objectName_number_View.setText(mobileLossAccessoryDto.getAccessoryName());
                body_price_View.setText(mobileLossAccessoryDto.getLossPrice() + "");
                body_count_View.setText(mobileLossAccessoryDto.getLossNumber() + "");
                billsdetail_ll.addView(body);
            }
            if(mobileLossMainDto != null) {
            bottom = inflater.inflate(R.layout.billsdetail_bottom, null);

            TextView bottom_cost_View = (TextView)bottom.findViewById(R.id.bottom_cost);
            bottom_cost_View.setText("辅料合计金额:");
            TextView bottom_costdetail_View = (TextView)bottom.findViewById(R.id.bottom_costdetail);
            setStringValue(mobileLossMainDto.getAccessorySumAmount() + "元", bottom_costdetail_View);


            TextView bottom_bigwrite_View = (TextView)bottom.findViewById(R.id.bottom_bigwrite);
            bottom_bigwrite_View.setText("人民币大写:");
            TextView bottom_bigwritedetail_View = (TextView)bottom.findViewById(R.id.bottom_bigwritedetail);
            // The text set here is overwritten by setStringValue on the next line with the
            // accessory total plus "整".
            bottom_bigwritedetail_View.setText(mobileLossMainDto.getLossAmountTotalStr());
            setStringValue(mobileLossMainDto.getAccessorySumAmountStr() + "整", bottom_bigwritedetail_View);
            billsdetail_ll.addView(bottom);
            }
        }

        // The total row is inflated every time but shown only under the check below; it sums all
        // sections as given by the main record.
        item_totalloss_view = inflater.inflate(R.layout.item_totalloss, null);
        item_totalLoss = (TextView)item_totalloss_view.findViewById(R.id.item_totalLoss);
        item_totalloss_daxie = (TextView)item_totalloss_view.findViewById(R.id.item_totalloss_daxie);
        // The total row is added only when main data exists, as are the section footers above.
        if(mobileLossMainDto !=null) {
            item_totalLoss.setText(mobileLossMainDto.getLossAmountTotal() + "元");
            item_totalloss_daxie.setText(mobileLossMainDto.getLossAmountTotalStr() + "整");
            billsdetail_ll.addView(item_totalloss_view);
        }

    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, agree sends status "1" and disagree sends status "0".
        switch (v.getId()){
            case R.id.billsdetail_imgBack:
                this.finish();
                break;
            case R.id.billsdetail_ok:
                caseStatusConfirm("1");
                break;
            case R.id.billsdetail_not:
                caseStatusConfirm("0");
                break;
            default:
                break;
        }
    }

    /**
     * 确认案件定损确认接口
     */
    private void caseStatusConfirm(String status){
        // The request carries the case number, case UUID, the phone number from ClientAppInfo and
        // the agree flag.
        GetLossDetailsConfirmRequest request = new GetLossDetailsConfirmRequest();

        request.setCaseNo(caseNo);
        request.setCaseUuid(caseUuid);
        request.setPhoneNo(ClientAppInfo.getInstance().getMobile());
        request.setIsAgree(status);
        // 只保留当前定损UUID对应的项目，倒序遍历以免删除时跳过元素
        for (int i = lossItemDtoss.size() - 1; i >= 0; i--) {
           if(!lossItemDtoss.get(i).getLossUuid().equals(lossUuid)){
               lossItemDtoss.remove(i);
           }
        }
        request.setLossItemList(lossItemDtoss);
        // The response is handled in onSuccess or onFail, which the base class calls.
        request(SurveyUrl.RegistInfonew + CASESTATUSCONFIRM, request, BaseResponse.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);

        // The screen reacts only to a confirmation request with result code "0"; other requests or
        // codes fall through to the base handling.
        if ((request instanceof GetLossDetailsConfirmRequest) && "0".equals(response.getResultCode())) {
            Toast.show("案件确认成功");
            // The buttons are disabled before finish so that no second request can be sent while
            // the screen closes.
            billsdetail_ok.setBackgroundResource(R.mipmap.button_pressed);
            billsdetail_not.setBackgroundResource(R.mipmap.button_pressed);
            billsdetail_ok.setEnabled(false);
            billsdetail_not.setEnabled(false);
            finish();
        }

    }

    @Override
    public void onFail(BaseRequest request) {

        // Failure handling is left entirely to the base class; the buttons stay enabled, so the
        // user can retry.
        super.onFail(request);
    }


    /**
     * 当String类型数据为null的时候，都转为空字符串
     */
    private void setStringValue(String str, TextView textView){
        // TextUtils.isEmpty already returns true for null, so both null and "" end up as an empty
        // text.
        if(TextUtils.isEmpty(str) || str == null){
            textView.setText("");
        }else{
            textView.setText(str);
        }
    }
}
