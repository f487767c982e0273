/*
 * Shows a car diagram on which the user picks the car parts to photograph for a case, keeping each
 * part's choice in the local database. onCreate reads the case entity, binds the thirteen part
 * buttons to their marker images, restores earlier choices from records whose show flag is "1",
 * and then registers a receiver. Each tap takes the button's new state from checkOneAndTwoState
 * and saves show "1" or "0" for that part code. The photo button opens CarPhoneActivity only when
 * getPartDataByShow returns a record whose image type is one of 01 to 13. The receiver closes the
 * screen, or updates one part's button when a record is removed elsewhere.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.pelderio.smartvideophone.tianan.model.caselist.dbControl.ServiceDbControl;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CasePartImageDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.view.CarCheckBtn;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;

import java.util.List;

/**
 * 转入标的车拍照界面的车辆选择界面
 */
public class TakePictureForSelectorCarActivity extends CheWWBaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    /**
     * Part buttons, each tied to a fixed two-digit part code in three places: onClick,
     * initDataAndCheckView and the receiver. These three mappings must stay in step, or a stored
     * choice would light a different button from the one that saved it.
     */
    private CarCheckBtn carYouHouMen;
    private CarCheckBtn carYouQianMen;
    private CarCheckBtn carYinQingGai;
    private CarCheckBtn carYouYiZiBan;
    private CarCheckBtn carYouQianYiZiBan;
    private CarCheckBtn carQianBaoXianGang;
    private CarCheckBtn carZuoQianYiZiBan;
    private CarCheckBtn carHouYiZiBan;
    private CarCheckBtn carHouBeiXiang;
    private CarCheckBtn carZuoQianCheMen;
    private CarCheckBtn carHouBaoXianGang;
    private CarCheckBtn carCheDing;
    private CarCheckBtn carZuoHouCheMen;


    /**
     * Marker images, each handed to one part button in initView. Their numbers do not follow the
     * part codes: code "01" (carYinQingGai) uses car_place_05, for example.
     */
    private ImageView car_place_06;
    private ImageView car_place_08;
    private ImageView car_place_05;
    private ImageView car_place_07;
    private ImageView car_place_09;
    private ImageView car_place_04;
    private ImageView car_place_13;
    private ImageView car_place_11;
    private ImageView car_place_12;
    private ImageView car_place_02;
    private ImageView car_place_01;
    private ImageView car_place_03;
    private ImageView car_place_10;

    private Button takePictureBtn;

    /**
     * Case record from the launching intent's "dataOne" extra. It supplies the case number, uuid
     * and licence number for every database call, and is passed on to CarPhoneActivity under the
     * same key.
     */
    private RegistInfoEntity entity;

    /**
     * Reacts to two app-defined action strings. It is registered in onCreate and unregistered in
     * onDestroy, so it only runs while the buttons and entity are set.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // All uploads finished, so this screen closes.
                case "ACTION_All_MODEL_UP_TASK_FINISH":
                    finish();
                    break;
                case "ACTION_PLEASE_DELETE_MYSELF":
                    // Id of the removed record. It falls back to -1 when the extra is absent, and
                    // that value is not expected to match any record id.
                    long id = intent.getLongExtra("dataOne", -1);
                    // The broadcast id is matched against this case's PLATFORM_SURVEY records, and
                    // only a matching record's part button is touched.
                    List<CasePartImageDbModel> casePartImageDbModels = ServiceDbControl.getPartData(entity.getCaseNo(), "PLATFORM_SURVEY");
                    for (CasePartImageDbModel model : casePartImageDbModels) {
                        if (id == model.getId()) {
                            // Same code-to-button mapping as initDataAndCheckView. Only the button
                            // state changes here; nothing is written back to the database.
                            switch (model.getImageType()) {
                                case "01":
                                    carYinQingGai.checkOneAndTwoState("01");
                                    break;
                                case "02":
                                    carZuoQianCheMen.checkOneAndTwoState("02");
                                    break;
                                case "03":
                                    carZuoHouCheMen.checkOneAndTwoState("03");
                                    break;
                                case "04":
                                    carQianBaoXianGang.checkOneAndTwoState("04");
                                    break;
                                case "05":
                                    carZuoQianYiZiBan.checkOneAndTwoState("05");
                                    break;
                                case "06":
                                    carHouYiZiBan.checkOneAndTwoState("06");
                                    break;
                                case "07":
                                    carCheDing.checkOneAndTwoState("07");
                                    break;
                                case "08":
                                    carHouBeiXiang.checkOneAndTwoState("08");
                                    break;
                                case "09":
                                    carYouYiZiBan.checkOneAndTwoState("09");
                                    break;
                                case "10":
                                    carYouQianYiZiBan.checkOneAndTwoState("10");
                                    break;
                                case "11":
                                    carHouBaoXianGang.checkOneAndTwoState("11");
                                    break;
                                case "12":
                                    carYouHouMen.checkOneAndTwoState("12");
                                    break;
                                case "13":
                                    carYouQianMen.checkOneAndTwoState("13");
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_picture_selector_car);
        // Must be set before initDataAndCheckView and before any click, since both read the case
        // number from it.
        entity = (RegistInfoEntity) getIntent().getSerializableExtra("dataOne");
        initView();
        // Runs after initView, because restoring choices needs the buttons already found and
        // linked to their images.
        initDataAndCheckView();//初始化本地库数据 并check出需要的部位

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
        intentFilter.addAction("ACTION_PLEASE_DELETE_MYSELF");
        // Registered last so that a broadcast can never reach the receiver before the buttons and
        // entity exist.
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Finds all views and links each part button to its marker image. This must run before any
     * checkOneAndTwoState call, whether from the restore step, a click or the receiver.
     */
    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        carYouHouMen = (CarCheckBtn) findViewById(R.id.carYouHouMen);
        carYouQianMen = (CarCheckBtn) findViewById(R.id.carYouQianMen);
        carYinQingGai = (CarCheckBtn) findViewById(R.id.carYinQingGai);
        carYouYiZiBan = (CarCheckBtn) findViewById(R.id.carYouYiZiBan);
        carYouQianYiZiBan = (CarCheckBtn) findViewById(R.id.carYouQianYiZiBan);
        carQianBaoXianGang = (CarCheckBtn) findViewById(R.id.carQianBaoXianGang);
        carZuoQianYiZiBan = (CarCheckBtn) findViewById(R.id.carZuoQianYiZiBan);
        carHouYiZiBan = (CarCheckBtn) findViewById(R.id.carHouYiZiBan);
        carHouBeiXiang = (CarCheckBtn) findViewById(R.id.carHouBeiXiang);
        carZuoQianCheMen = (CarCheckBtn) findViewById(R.id.carZuoQianCheMen);
        carHouBaoXianGang = (CarCheckBtn) findViewById(R.id.carHouBaoXianGang);
        carZuoHouCheMen = (CarCheckBtn) findViewById(R.id.carZuoHouCheMen);
        takePictureBtn = (Button) findViewById(R.id.takePictureBtn);
        carCheDing = (CarCheckBtn) findViewById(R.id.carCheDing);

        car_place_06 = (ImageView) findViewById(R.id.car_place_06);
        car_place_08 = (ImageView) findViewById(R.id.car_place_08);
        car_place_05 = (ImageView) findViewById(R.id.car_place_05);
        car_place_07 = (ImageView) findViewById(R.id.car_place_07);
        car_place_09 = (ImageView) findViewById(R.id.car_place_09);
        car_place_04 = (ImageView) findViewById(R.id.car_place_04);
        car_place_13 = (ImageView) findViewById(R.id.car_place_13);
        car_place_11 = (ImageView) findViewById(R.id.car_place_11);
        car_place_12 = (ImageView) findViewById(R.id.car_place_12);
        car_place_02 = (ImageView) findViewById(R.id.car_place_02);
        car_place_01 = (ImageView) findViewById(R.id.car_place_01);
        car_place_03 = (ImageView) findViewById(R.id.car_place_03);
        car_place_10 = (ImageView) findViewById(R.id.car_place_10);

        // Code "11" (carHouBaoXianGang) is drawn on car_place_02, and code "07" (carCheDing) on
        // car_place_01.
        carYouHouMen.setImageView(car_place_06);
        carYouQianMen.setImageView(car_place_08);
        carYinQingGai.setImageView(car_place_05);
        carYouYiZiBan.setImageView(car_place_07);
        carYouQianYiZiBan.setImageView(car_place_09);
        carQianBaoXianGang.setImageView(car_place_04);
        carZuoQianYiZiBan.setImageView(car_place_13);
        carHouYiZiBan.setImageView(car_place_11);
        carZuoQianCheMen.setImageView(car_place_12);
        carHouBaoXianGang.setImageView(car_place_02);
        carCheDing.setImageView(car_place_01);
        carZuoHouCheMen.setImageView(car_place_10);
        carHouBeiXiang.setImageView(car_place_03);

        // One listener serves every button. onClick tells them apart by view id.
        imgBack.setOnClickListener(this);
        carYouHouMen.setOnClickListener(this);
        carYouQianMen.setOnClickListener(this);
        carYinQingGai.setOnClickListener(this);
        carYouYiZiBan.setOnClickListener(this);
        carYouQianYiZiBan.setOnClickListener(this);
        carQianBaoXianGang.setOnClickListener(this);
        carZuoQianYiZiBan.setOnClickListener(this);
        carHouYiZiBan.setOnClickListener(this);
        carHouBeiXiang.setOnClickListener(this);
        carZuoQianCheMen.setOnClickListener(this);
        carHouBaoXianGang.setOnClickListener(this);
        carCheDing.setOnClickListener(this);
        carZuoHouCheMen.setOnClickListener(this);
        takePictureBtn.setOnClickListener(this);
    }

    /**
     * Restores the saved selection. For each record of this case whose show flag is exactly "1",
     * it calls checkOneAndTwoState on the button for its image type. Records with any other flag,
     * or with a type outside 01 to 13, are skipped. A null list leaves every button as the layout
     * made it.
     */
    private void initDataAndCheckView() {
        List<CasePartImageDbModel> list = ServiceDbControl.getPartData(entity.getCaseNo(), "PLATFORM_SURVEY");
        if (list == null) {
            return;
        }
        for (CasePartImageDbModel model : list) {
            if ("1".equals(model.getShow())) {
                switch (model.getImageType()) {
                    case "01":
                        carYinQingGai.checkOneAndTwoState("01");
                        break;
                    case "02":
                        carZuoQianCheMen.checkOneAndTwoState("02");
                        break;
                    case "03":
                        carZuoHouCheMen.checkOneAndTwoState("03");
                        break;
                    case "04":
                        carQianBaoXianGang.checkOneAndTwoState("04");
                        break;
                    case "05":
                        carZuoQianYiZiBan.checkOneAndTwoState("05");
                        break;
                    case "06":
                        carHouYiZiBan.checkOneAndTwoState("06");
                        break;
                    case "07":
                        carCheDing.checkOneAndTwoState("07");
                        break;
                    case "08":
                        carHouBeiXiang.checkOneAndTwoState("08");
                        break;
                    case "09":
                        carYouYiZiBan.checkOneAndTwoState("09");
                        break;
                    case "10":
                        carYouQianYiZiBan.checkOneAndTwoState("10");
                        break;
                    case "11":
                        carHouBaoXianGang.checkOneAndTwoState("11");
                        break;
                    case "12":
                        carYouHouMen.checkOneAndTwoState("12");
                        break;
                    case "13":
                        carYouQianMen.checkOneAndTwoState("13");
                        break;
                }
            }
        }
    }

    /**
     * Part taps save their state at once. The back icon just closes the screen, and the photo
     * button checks the saved state before moving on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping carHouBaoXianGang calls checkOneAndTwoState("11"). If that returns true, the
            // record for part "11" is saved with show "1"; otherwise it is saved with show "0".
            case R.id.carHouBaoXianGang:
                checkDataWithWidget(carHouBaoXianGang.checkOneAndTwoState("11"), entity.getCaseNo(), "11");
                break;
            case R.id.carYouHouMen:
                checkDataWithWidget(carYouHouMen.checkOneAndTwoState("12"), entity.getCaseNo(), "12");
                break;
            case R.id.carYouQianMen:
                checkDataWithWidget(carYouQianMen.checkOneAndTwoState("13"), entity.getCaseNo(), "13");
                break;
            case R.id.carYinQingGai:
                checkDataWithWidget(carYinQingGai.checkOneAndTwoState("01"), entity.getCaseNo(), "01");
                break;
            case R.id.carYouYiZiBan:
                checkDataWithWidget(carYouYiZiBan.checkOneAndTwoState("09"), entity.getCaseNo(), "09");
                break;
            case R.id.carYouQianYiZiBan:
                checkDataWithWidget(carYouQianYiZiBan.checkOneAndTwoState("10"), entity.getCaseNo(), "10");
                break;
            case R.id.carQianBaoXianGang:
                checkDataWithWidget(carQianBaoXianGang.checkOneAndTwoState("04"), entity.getCaseNo(), "04");
                break;
            case R.id.carZuoQianYiZiBan:
                checkDataWithWidget(carZuoQianYiZiBan.checkOneAndTwoState("05"), entity.getCaseNo(), "05");
                break;
            case R.id.carHouYiZiBan:
                checkDataWithWidget(carHouYiZiBan.checkOneAndTwoState("06"), entity.getCaseNo(), "06");
                break;
            case R.id.carHouBeiXiang:
                checkDataWithWidget(carHouBeiXiang.checkOneAndTwoState("08"), entity.getCaseNo(), "08");
                break;
            case R.id.carZuoQianCheMen:
                checkDataWithWidget(carZuoQianCheMen.checkOneAndTwoState("02"), entity.getCaseNo(), "02");
                break;
            case R.id.carCheDing:
                checkDataWithWidget(carCheDing.checkOneAndTwoState("07"), entity.getCaseNo(), "07");
                break;
            case R.id.carZuoHouCheMen:
                checkDataWithWidget(carZuoHouCheMen.checkOneAndTwoState("03"), entity.getCaseNo(), "03");
                break;
            // Nothing extra to save, since every tap has already been written to the database.
            case R.id.img_back:
                finish();
                break;
            case R.id.takePictureBtn:
                // Becomes true only when at least one returned record has a part code from 01 to
                // 13. A null or empty list, or records holding only other or null types, leads to
                // the toast instead.
                boolean isSelector = false;
                List<CasePartImageDbModel> models = ServiceDbControl.getPartDataByShow(entity.getCaseNo(), "PLATFORM_SURVEY");
                if (models == null || models.size() == 0) {
                    isSelector = false;
                } else {
                    for (CasePartImageDbModel model : models) {
                        // Guards the switch, because switching on a null String throws a
                        // NullPointerException.
                        if (model.getImageType() != null) {
                            switch (model.getImageType()) {
                                case "01":
                                case "02":
                                case "03":
                                case "04":
                                case "05":
                                case "06":
                                case "07":
                                case "08":
                                case "09":
                                case "10":
                                case "11":
                                case "12":
                                case "13":
                                    isSelector = true;
                                    break;
                            }
                        }
                    }
                }
                if (isSelector) {
                    // Hands on the same case entity under "dataOne" and then finishes, so this
                    // screen is not left behind CarPhoneActivity.
                    Intent intent = new Intent(this, CarPhoneActivity.class);
                    intent.putExtra("dataOne", entity);
                    startActivity(intent);
                    finish();
                } else {
                    // The toast tells the user to choose at least one item.
                    ToastUtil.show(this, "请至少选择一项");
                }
                break;
        }
    }

    /**
     * @param isClick     是否选中
     * @param caseNo      案件编号
     * @param carPosition 部位编号
     */
    private void checkDataWithWidget(boolean isClick, String caseNo, String carPosition) {
        // Both branches get the part's record from checkExitData using the case number plus the
        // entity's uuid and licence number. Show "1" marks the part as chosen and "0" clears it;
        // initDataAndCheckView reads this flag back on the next visit.
        if (isClick) {
            CasePartImageDbModel model = ServiceDbControl.checkExitData(caseNo, entity.getCaseUuid(), entity.getLicenceNo(), carPosition, "PLATFORM_SURVEY");
            model.setShow("1");
            model.save();
        } else {
            CasePartImageDbModel model = ServiceDbControl.checkExitData(caseNo, entity.getCaseUuid(), entity.getLicenceNo(), carPosition, "PLATFORM_SURVEY");
            model.setShow("0");
            model.save();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the view and entity references held by this activity.
        imgBack = null;
        carYouHouMen = null;
        carYouQianMen = null;
        carYinQingGai = null;
        carYouYiZiBan = null;
        carYouQianYiZiBan = null;
        carQianBaoXianGang = null;
        carZuoQianYiZiBan = null;
        carHouYiZiBan = null;
        carHouBeiXiang = null;
        carZuoQianCheMen = null;
        carHouBaoXianGang = null;
        carCheDing = null;
        carZuoHouCheMen = null;


        car_place_06 = null;
        car_place_08 = null;
        car_place_05 = null;
        car_place_07 = null;
        car_place_09 = null;
        car_place_04 = null;
        car_place_13 = null;
        car_place_11 = null;
        car_place_12 = null;
        car_place_02 = null;
        car_place_01 = null;
        car_place_03 = null;
        car_place_10 = null;

        takePictureBtn = null;
        entity = null;
        // Pairs with registerReceiver in onCreate. It must run before super.onDestroy, while the
        // registration is still in place.
        unregisterReceiver(receiver);
        // Swaps in an empty View as content, so the inflated layout is no longer attached to the
        // window.
        setContentView(new View(this));
        super.onDestroy();
    }
}
