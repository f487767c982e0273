/*
 * Shows a photo-taking example for one image type code read from the launching intent: a title, a
 * shooting tip and a picture. onCreate reads the code once and passes it to three independent
 * static lookups, partName, tips and exampleImage. Each lookup is a switch over the same string
 * codes with its own fallback, so a null or unknown code never fails. The back button is the only
 * clickable view, and it closes the screen.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;

/**
 * 拍照案例：extra "dataOne" 为图片类型，显示该类型的示例图和拍摄要求。
 */
public class ImageShowActivity extends CheWWBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        findViewById(R.id.back).setOnClickListener(this);
        // A missing extra gives null, and each lookup below checks for null before its switch,
        // because switching on a null String throws NullPointerException.
        String imageType = getIntent().getStringExtra("dataOne");
        ((TextView) findViewById(R.id.exampleTitle)).setText(partName(imageType));
        ((TextView) findViewById(R.id.exampleTips)).setText(tips(imageType));
        ((ImageView) findViewById(R.id.exampleImage)).setImageResource(exampleImage(imageType));
    }

    /**
     * Maps a code to the part or document name used as the title; codes not listed, such as "14",
     * give an empty title.
     */
    private static String partName(String imageType) {
        if (imageType == null) {
            return "";
        }
        switch (imageType) {
            case "01": return "引擎盖";
            case "02": return "左前车门";
            case "03": return "左后车门";
            case "04": return "前保险杠";
            case "05": return "左前翼子板";
            case "06": return "左后翼子板";
            case "07": return "车顶";
            case "08": return "后背箱盖";
            case "09": return "右后翼子板";
            case "10": return "右前翼子板";
            case "11": return "后保险杠";
            case "12": return "右后车门";
            case "13": return "右前车门";
            case "16": return "事故驾驶人驾驶证";
            case "17": return "事故车行驶证";
            // Both "19" and "21" fall through to the same name.
            case "19":
            case "21": return "被保险人身份证";
            case "22": return "银行卡";
            case "23": return "驾驶证主页";
            case "24": return "驾驶证副页";
            case "25": return "行驶证主页";
            case "27": return "行驶证副页(年检有效页面)";
            case "28": return "被保险人身份证背面";
            case "31": return "车辆全景图";
            case "32": return "车架号";
            case "42": return "事故责任认定书";
            default: return "";
        }
    }

    /**
     * Picks one of three tips: the panorama and the frame number each have their own, every listed
     * document code shares the flat-document tip, and anything else, including codes 01 to 13 and
     * unknown codes, gets the far-then-near damage tip; only null gives an empty tip.
     */
    private static String tips(String imageType) {
        if (imageType == null) {
            return "";
        }
        switch (imageType) {
            case "31":
                return "站在车辆斜前方约45度，拍下整车和车牌，车牌清晰可辨。";
            case "32":
                return "对准车架号（前挡风玻璃左下角或发动机舱铭牌），字符完整清晰。";
            case "16":
            case "17":
            case "19":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "27":
            case "28":
            case "42":
                return "证件平放，四角完整入镜，文字清晰，无反光、无遮挡。";
            default:
                return "先拍一张能看出受损部位在车上位置的远景，再贴近拍受损处的近景，损伤清晰可见。";
        }
    }

    /**
     * For a damaged part, its place on the car diagram (the same marks as the part selector);
     * otherwise the general photo sign.
     */
    private static int exampleImage(String imageType) {
        if (imageType == null) {
            return R.mipmap.taibao_photo_icon;
        }
        switch (imageType) {
            // The picture numbers do not follow the codes, for example "01" gives car_place_05 and
            // "07" gives car_place_01, so each row must be checked one by one when editing.
            case "01": return R.mipmap.car_place_05;
            case "02": return R.mipmap.car_place_12;
            case "03": return R.mipmap.car_place_10;
            case "04": return R.mipmap.car_place_04;
            case "05": return R.mipmap.car_place_13;
            case "06": return R.mipmap.car_place_11;
            case "07": return R.mipmap.car_place_01;
            case "08": return R.mipmap.car_place_03;
            case "09": return R.mipmap.car_place_07;
            case "10": return R.mipmap.car_place_09;
            case "11": return R.mipmap.car_place_02;
            case "12": return R.mipmap.car_place_06;
            case "13": return R.mipmap.car_place_08;
            default: return R.mipmap.taibao_photo_icon;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
