/*
 * A menu for registering a car. Each row opens a brand picker or a document-capture screen for a
 * result. Of those results, only the brand picker's is read back, and it fills the vehicle-brand
 * text.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;

public class RegisterCarActivity extends CheWWBaseActivity implements View.OnClickListener {
    /**
     * Codes for the capture screens. The brand picker is launched with code 0 instead, because 0
     * is the code onActivityResult handles.
     */
    private static final int REQUEST_CODE_CAR_BRAND = 1,
            REQUEST_CODE_ID_CARD = 2,
            REQUEST_CODE_DRIVE_LICENCE = 3,
            REQUEST_CODE_VEHICLE_LICENCE = 4,
            REQUEST_CODE_TEMP_VEHICLE_LICENCE = 5;

    public final static String ADD_CAR = "1";
    public final static String REGIST_CAR = "2";

    private TextView vehicleBrand;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_car);
        String type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.vehicle_brand_rela).setOnClickListener(this);
        findViewById(R.id.id_card_rela).setOnClickListener(this);
        findViewById(R.id.driving_licence_rela).setOnClickListener(this);
        findViewById(R.id.xingshizheng_rela).setOnClickListener(this);
        findViewById(R.id.temp_rela).setOnClickListener(this);

        vehicleBrand = (TextView) findViewById(R.id.vehicle_brand);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.vehicle_brand_rela:
                Intent intent = new Intent(RegisterCarActivity.this, CircleLabelActivity.class);
                intent.putExtra("intent", 4);
                // Code 0 must stay equal to the case handled in onActivityResult; changing one
                // without the other drops the chosen brand.
                startActivityForResult(intent, 0);
                break;
            case R.id.id_card_rela:
                startActivityForResult(IDCardGatherActivity.getStartActivityIntent(1), REQUEST_CODE_ID_CARD);
                break;
            case R.id.driving_licence_rela:
                startActivityForResult(DriveLicenceGatherActivity.getStartActivityIntent(), REQUEST_CODE_DRIVE_LICENCE);
                break;
            case R.id.xingshizheng_rela:
                // The same capture screen is opened with argument 1 here and 2 for the temp row.
                // The two separate request codes keep their results apart.
                startActivityForResult(VehicleLicenceGatherActivity.getStartActivityIntent(1), REQUEST_CODE_VEHICLE_LICENCE);
                break;
            case R.id.temp_rela:
                startActivityForResult(VehicleLicenceGatherActivity.getStartActivityIntent(2), REQUEST_CODE_TEMP_VEHICLE_LICENCE);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 0 is handled. Results for the capture codes reach this method but are not read
        // here.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // The brand name is read from the "name" extra, and only when the picker
                    // returns RESULT_OK.
                    String brand = data.getStringExtra("name");
                    vehicleBrand.setText(brand);
                }
                break;
        }
    }
}
