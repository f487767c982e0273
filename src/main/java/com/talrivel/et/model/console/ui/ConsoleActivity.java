/*
 * Shows the console home screen. It picks one of three layouts from the style stored in ETManage
 * and wires each layout's tiles to task, garage-network or policy-service screens. The style has
 * to be stored before onCreate runs; getStartActivityIntent does this while building the intent.
 * Tapping the parts tile does not open a screen directly: it sends a partner-check request. The
 * reply reaches onSuccess, which opens the policy-service screen for a partner garage and shows a
 * toast otherwise.
 */
package com.talrivel.et.model.console.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.console.model.requeseModel.BaodanServiceCheckRequest;
import com.talrivel.et.model.console.model.responseModel.BaodanServiceCheckResponse;
import com.talrivel.et.model.garageNetwork.ui.activity.NewGarageNetworkActivity;
import com.talrivel.et.model.service.baodan.ui.activity.BaoDanServiceManagerActivity;
import com.talrivel.et.model.taskManagement.ui.activity.BSongXiuTaskManagerActivity;
import com.talrivel.et.model.taskManagement.ui.activity.TaskManagerActivity;

public class ConsoleActivity extends BaseActivity implements View.OnClickListener {

    /**ET项目接口根地址**/
    public static String ET_PLATFORM = "api/app/";


    //校验是不是ET合作厂
    private static final String ET_12_CHECK_SERVICE_BAO_DAN_STATE = ET_PLATFORM + "queryGarageType";

    /**
     * Stores the style as a side effect of building the intent. An unknown style therefore throws
     * here, before any activity starts, while a null style keeps whatever was stored earlier.
     */
    public static Intent getStartActivityIntent(Context context,String clientStyle){
        Intent intent = new Intent(context,ConsoleActivity.class);

        //设置ET的客户风格属性
        ETManage.getInstance().setCurrentETClientStyle(clientStyle);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Each check rereads the stored style, and a valid style matches exactly one branch. Only
        // the A layout has the parts tile. B and C both tint the title bar with the same
        // mainTitleBg_b color.
        if(ETManage.getInstance().getCurrentEtStyle().equals(ETManage.ET_A)){
            setContentView(R.layout.console_layout);
            findViewById(R.id.taskLayout).setOnClickListener(this);
            findViewById(R.id.partsLayout).setOnClickListener(this);
        }
        if(ETManage.getInstance().getCurrentEtStyle().equals(ETManage.ET_B)){
            setContentView(R.layout.console_layout_b);
            findViewById(com.dalvitec.data.R.id.dataTitleLayout)
                    .setBackgroundColor(getResources().getColor(com.dalvitec.data.R.color.mainTitleBg_b));
            findViewById(R.id.taskLayout_b).setOnClickListener(this);
            findViewById(R.id.netLayout_b).setOnClickListener(this);
        }
        if(ETManage.getInstance().getCurrentEtStyle().equals(ETManage.ET_C)){
            setContentView(R.layout.console_layout_c);
            findViewById(com.dalvitec.data.R.id.dataTitleLayout)
                    .setBackgroundColor(getResources().getColor(com.dalvitec.data.R.color.mainTitleBg_b));
            findViewById(R.id.taskLayout_c).setOnClickListener(this);
            findViewById(R.id.netLayout_c).setOnClickListener(this);
        }

        ((TextView) findViewById(R.id.titleTxt)).setText(R.string.consoleTitleTxt);
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // These checks are separate ifs rather than else-ifs, so each id is tested in turn against
        // the clicked view.
        if(v.getId() == com.dalvitec.data.R.id.backImage){
          finish();
        }
        if(v.getId() == R.id.taskLayout){
            startActivity(TaskManagerActivity.getStartActivityIntent(this));
        }
        // Sends the partner check using the logged-in user id as the garage code. What opens next
        // is decided later in onSuccess.
        if(v.getId() == R.id.partsLayout){
            BaodanServiceCheckRequest request = new BaodanServiceCheckRequest();
            request.setGarageCode(BaseClientInfo.getInstance().getUserId());
            request(ET_12_CHECK_SERVICE_BAO_DAN_STATE,request,BaodanServiceCheckResponse.class);
        }


        if(v.getId() == R.id.taskLayout_b){
            startActivity(BSongXiuTaskManagerActivity.getStartActivityIntent());
        }
        if(v.getId() == R.id.netLayout_b){
            // Opens the garage network screen with all four extra arguments null. The C layout's
            // network tile does the same.
            startActivity(NewGarageNetworkActivity.getStartActivityIntent(this, null, null,null,null));
        }

        if(v.getId() == R.id.taskLayout_c){
            startActivity(TaskManagerActivity.getStartActivityIntent(this));
        }
        if(v.getId() == R.id.netLayout_c){
            startActivity(NewGarageNetworkActivity.getStartActivityIntent(this, null, null,null,null));
        }
    }

    /**
     * Tints the given view for style A or B. For ET_C neither branch matches, and the view keeps
     * its current color.
     */
    public void setTheme(View v) {
        if (ETManage.ET_A.equals(ETManage.getInstance().getCurrentEtStyle())) {
            v.setBackgroundColor(getResources().getColor(com.dalvitec.data.R.color.mainTitleBg));
        }

        if (ETManage.ET_B.equals(ETManage.getInstance().getCurrentEtStyle())) {
            v.setBackgroundColor(getResources().getColor(com.dalvitec.data.R.color.mainTitleBg_b));
        }
    }


    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // Once the activity is destroyed, a late reply is dropped, so it starts no screen and
        // shows no toast.
        if (isDestroyed) return;


        //校验是不是ET合作厂
        if (response instanceof BaodanServiceCheckResponse && request instanceof BaodanServiceCheckRequest ) {
            BaodanServiceCheckResponse checkResponse = (BaodanServiceCheckResponse) response;
            // Writing "1".equals(...) means a null garageType counts as not a partner rather than
            // throwing.
            if("1".equals(checkResponse.getGarageType())){
                startActivity(BaoDanServiceManagerActivity.getStartActivityIntent());
            }else {
                Toast.show("非ET合作厂，功能暂不开放");
            }
        }
        
    }
}
