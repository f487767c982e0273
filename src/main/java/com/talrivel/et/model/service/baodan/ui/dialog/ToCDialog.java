/*
 * Full-screen confirmation dialog with a counter that the user steps between 1 and maxCount using
 * a minus view and the f_s_22 view. The setters must run before the dialog is first shown, because
 * onCreate reads carNo, baoDanNo, serviceContent and maxCount once to fill labels and set the
 * initial button backgrounds. maxCount is read again on every f_s_22 click. On confirm, the dialog
 * closes and passes the parsed count to callBackCount, which is empty here and has to be
 * overridden to receive it.
 */
package com.talrivel.et.model.service.baodan.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;

public class ToCDialog extends AlertDialog implements View.OnClickListener {

    private String maxCount;
    private String carNo;
    private String baoDanNo;
    private String serviceContent;

    public ToCDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to the full screen and makes the decor background transparent, so
        // only the inflated layout's own drawing is visible.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setBackgroundColor(0x00000000);
        setContentView(R.layout.service_bao_dan_to_c_dialog);

        findViewById(R.id.leftTxt).setOnClickListener(this);
        findViewById(R.id.rightTxt).setOnClickListener(this);
        // Labels are filled only for non-empty values; null or empty fields leave whatever text
        // the layout defines.
        if (!TextUtils.isEmpty(carNo)) {
            TextView carNoTxt = findViewById(R.id.chePaiTXT);
            carNoTxt.setText(carNo);
        }
        if (!TextUtils.isEmpty(baoDanNo)) {
            TextView baoDanNoTxt = findViewById(R.id.baoDanNum);
            baoDanNoTxt.setText(baoDanNo);
        }
        if (!TextUtils.isEmpty(serviceContent)) {
            TextView serviceContentTxt = findViewById(R.id.serviceContentTXT);
            serviceContentTxt.setText(serviceContent);
        }
        findViewById(R.id.minusImage).setOnClickListener(this);
        findViewById(R.id.f_s_22).setOnClickListener(this);

        // Both step controls start with the enabled background. f_s_22 is greyed at once if the
        // layout's initial count text already equals maxCount, as text.
        findViewById(R.id.minusImage).setBackgroundResource(R.drawable
                .service_bao_dan_to_c_minus_add_btn_bg_enable_true);
        findViewById(R.id.f_s_22).setBackgroundResource(R.drawable
                .service_bao_dan_to_c_minus_add_btn_bg_enable_true);
        if(((TextView) findViewById(R.id.count)).getText().toString().equals(maxCount)){
            findViewById(R.id.f_s_22).setBackgroundResource(R.drawable
                    .service_bao_dan_to_c_minus_add_btn_bg_enable_false);
        }
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftTxt) {
            //取消
            dismiss();
        } else if (v.getId() == R.id.rightTxt) {
            //确定
            dismiss();
            // Dismisses first, then parses the count text. The text must be a plain integer or
            // parseInt throws.
            callBackCount(Integer.parseInt(((TextView) findViewById(R.id
                    .count)).getText().toString()));
        } else if (v.getId() == R.id.minusImage) {
            //减
            String count = ((TextView) findViewById(R.id.count)).getText().toString();
            // A count of 1 is the floor, so a minus click there does nothing.
            if ("1".equals(count)) {
                return;
            } else {
                ((TextView) findViewById(R.id.count)).setText(Integer.parseInt(count)-1 + "");
            }
            // Greys the minus control once the value lands on 1, for example when 2 is decremented
            // to 1.
            if("1".equals(((TextView) findViewById(R.id.count)).getText().toString())){
                findViewById(R.id.minusImage).setBackgroundResource(R.drawable
                        .service_bao_dan_to_c_minus_add_btn_bg_enable_false);
            }
        } else if (v.getId() == R.id.f_s_22) {
            //加
            String count = ((TextView) findViewById(R.id.count)).getText().toString();
            // maxCount is compared as a string with the count text, so the ceiling is only
            // detected when the text matches exactly.
            if(maxCount.equals(count)){
                return;
            }else {
                ((TextView) findViewById(R.id.count)).setText(Integer.parseInt(count)+1 + "");
            }
            // With a maxCount of "3", a click at 2 writes 3 and then greys f_s_22.
            if(maxCount.equals(((TextView) findViewById(R.id.count)).getText().toString())){
                findViewById(R.id.f_s_22).setBackgroundResource(R.drawable
                        .service_bao_dan_to_c_minus_add_btn_bg_enable_false);
            }
        }
    }

    /**
     * Receives the confirmed count; it does nothing unless overridden.
     */
    public void callBackCount(int count){

    }

    public String getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(String maxCount) {
        this.maxCount = maxCount;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getBaoDanNo() {
        return baoDanNo;
    }

    public void setBaoDanNo(String baoDanNo) {
        this.baoDanNo = baoDanNo;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }
}
