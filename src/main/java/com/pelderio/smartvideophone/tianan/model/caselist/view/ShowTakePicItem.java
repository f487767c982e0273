/*
 * Shows one damaged part or document slot of a claim case as a row: a title chosen from the part's
 * image-type code, a horizontal strip of that part's images, and handlers that take a photo, open
 * a preview, or delete the slot. A caller binds a part with checkDataAndView(CasePartImageDbModel)
 * first. The overloads taking an image or an id then add or remove single entries in the adapter's
 * list, and the strip is hidden whenever that list ends up empty. The bound part is shared state
 * read by every click branch, and deletion marks the part hidden in the database, then announces
 * it by broadcast.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.ImageShowActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.TakeActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.HorizontalImageAdapter;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CaseImageDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CasePartImageDbModel;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.view.HorizontalListView;

import java.util.ArrayList;

public class ShowTakePicItem extends RelativeLayout implements View.OnClickListener {

    /**
     * Set only by checkDataAndView(CasePartImageDbModel), which stores even a null value; onClick
     * dereferences it, so clicks before a non-null bind throw.
     */
    private CasePartImageDbModel casePartImageDbModel;
    private RelativeLayout contentImageLayout;
    private LinearLayout paiZhaoHandel;
    private LinearLayout anLiHandel;
    private TextView titleTxt;
    private ImageView serviceDeleteIcon;
    private HorizontalListView horizontalScrollView;
    private HorizontalImageAdapter adapter;
    /**
     * Broadcast action sent when the slot deletes itself; the intent carries the part's id under
     * "dataOne", and the view stays attached until something handling the action removes it.
     */
    public static final String ACTION_PLEASE_DELETE_MYSELF = "ACTION_PLEASE_DELETE_MYSELF";

    /**
     * Only the (Context, int) constructor sets this, and it does so before initView reads it;
     * every other constructor leaves it 0, so the label falls to the non-capture text.
     */
    private int imgType;

    public ShowTakePicItem(Context context) {
        super(context);
        initView();
    }

    public ShowTakePicItem(Context context, int imgType) {
        super(context);
        this.imgType = imgType;
        initView();
    }

    public ShowTakePicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShowTakePicItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Inflates the layout into this view, so the ids below resolve against its children. The
     * adapter starts on an empty list that later calls fill and modify in place. All three
     * clickable children share this view as listener, and onClick tells them apart by id.
     */
    private void initView() {
        inflate(getContext(), R.layout.widget_show_pai_zhao_item, this);
        TextView textView = (TextView) findViewById(R.id.img_type);
        if (imgType == 1) {
            textView.setText("拍照");
        }else {
            textView.setText("选择图片");
        }
        contentImageLayout = findViewById(R.id.contentImageLayout);
        paiZhaoHandel = findViewById(R.id.paiZhaoHandel);
        anLiHandel = findViewById(R.id.anLiHandel);
        titleTxt = findViewById(R.id.titleTxt);
        serviceDeleteIcon = findViewById(R.id.serviceDeleteIcon);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        adapter = new HorizontalImageAdapter(getContext(), new ArrayList<CaseImageDbModel>());
        horizontalScrollView.setAdapter(adapter);

        paiZhaoHandel.setOnClickListener(this);
        anLiHandel.setOnClickListener(this);
        serviceDeleteIcon.setOnClickListener(this);
    }


    /**
     * Precondition: getImageType() must not be null, since a switch on a null String throws. Codes
     * not listed leave the title unchanged. Document-type codes such as "31" or "27" hide the
     * delete icon with INVISIBLE, which keeps its layout space, while "01" to "13" leave the icon
     * as it was.
     */
    public void checkDataAndView(CasePartImageDbModel casePartImageDbModel) {
        this.casePartImageDbModel = casePartImageDbModel;
        if (casePartImageDbModel == null) {
            return;
        }
        switch (casePartImageDbModel.getImageType()) {
            case "01":

                titleTxt.setText("引擎盖");
                break;
            case "02":
                titleTxt.setText("左前车门");
                break;
            case "03":
                titleTxt.setText("左后车门");
                break;
            case "04":
                titleTxt.setText("前保险杠");
                break;
            case "05":
                titleTxt.setText("左前翼子板");
                break;
            case "06":
                titleTxt.setText("左后翼子板");
                break;
            case "07":
                titleTxt.setText("车顶");
                break;
            case "08":
                titleTxt.setText("后背箱盖");
                break;
            case "09":
                titleTxt.setText("右后翼子板");
                break;
            case "10":
                titleTxt.setText("右前翼子板");
                break;
            case "11":
                titleTxt.setText("后保险杠");
                break;
            case "12":
                titleTxt.setText("右后车门");
                break;
            case "13":
                titleTxt.setText("右前车门");
                break;
            case "31":
                titleTxt.setText("车辆全景图");
                serviceDeleteIcon.setVisibility(INVISIBLE);

                break;
            case "32":
                titleTxt.setText("车架号");
                serviceDeleteIcon.setVisibility(INVISIBLE);
                break;
            case "16":
                titleTxt.setText("事故驾驶人驾驶证");
                serviceDeleteIcon.setVisibility(INVISIBLE);
                break;
            case "17":
                titleTxt.setText("事故车行驶证");
                serviceDeleteIcon.setVisibility(INVISIBLE);
                break;
            case "42":
                titleTxt.setText("事故责任认定书");
                serviceDeleteIcon.setVisibility(INVISIBLE);
                break;
            case "19":
                titleTxt.setText("被保险人身份证");
                serviceDeleteIcon.setVisibility(INVISIBLE);
                break;
            case "21":
                titleTxt.setText("被保险人身份证");
                serviceDeleteIcon.setVisibility(INVISIBLE);
                break;
            case "22":
                titleTxt.setText("银行卡");
                serviceDeleteIcon.setVisibility(INVISIBLE);
                break;
            case "28":
                titleTxt.setText("被保险人身份证背面");
                serviceDeleteIcon.setVisibility(INVISIBLE);
                break;
            case "23":
                titleTxt.setText("驾驶证主页");
                serviceDeleteIcon.setVisibility(INVISIBLE);
                break;
            case "24":
                titleTxt.setText("驾驶证副页");
                serviceDeleteIcon.setVisibility(INVISIBLE);
                break;
            case "25":
                titleTxt.setText("行驶证主页");
                serviceDeleteIcon.setVisibility(INVISIBLE);

                break;
            // Colors only the text inside the brackets red: "(" sits at index 5, so the span
            // starts at 6 and ends before ")" at 12, covering the six characters between them.
            // SPAN_INCLUSIVE_EXCLUSIVE means text typed at the start would take the color and text
            // typed at the end would not.
            case "27":
                String text = "行驶证副页(年检有效页面)";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan bcs = new ForegroundColorSpan(Color.RED);
                builder.setSpan(bcs, text.indexOf("(") + 1, text.indexOf(")"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                titleTxt.setText(builder);
                serviceDeleteIcon.setVisibility(INVISIBLE);

                break;
            //医疗发票
            case "33":
                titleTxt.setText("医疗费发票");
                serviceDeleteIcon.setVisibility(INVISIBLE);

                break;
            //病例
            case "34":
                titleTxt.setText("病史病例");
                serviceDeleteIcon.setVisibility(INVISIBLE);
                break;
            case "35":
                titleTxt.setText("驾驶证行驶证");
                serviceDeleteIcon.setVisibility(INVISIBLE);

                break;
            default:
                break;
        }
        // A null list leaves the adapter's previous images in place rather than clearing them. The
        // visibility check after it therefore reflects whatever the adapter holds, not only the
        // new part.
        if (casePartImageDbModel.getList() != null) {
            adapter.getData().clear();
            adapter.getData().addAll(casePartImageDbModel.getList());
            adapter.notifyDataSetChanged();
        }
        if (adapter.getData().size() == 0) {
            contentImageLayout.setVisibility(GONE);
        } else {
            contentImageLayout.setVisibility(VISIBLE);
        }
    }


    /**
     * Appends one image to the strip without any check against duplicates. It does nothing unless
     * a part has already been bound, and it shows the strip because the list is non-empty after
     * the add.
     */
    public void checkDataAndView(CaseImageDbModel caseImageDbModel) {
        if (casePartImageDbModel == null) {
            return;
        }
        adapter.getData().add(caseImageDbModel);

        if (adapter.getData().size() == 0) {
            contentImageLayout.setVisibility(GONE);
        } else {
            contentImageLayout.setVisibility(VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Searches the adapter's list for the first image whose getId() equals modelId and removes
     * that entry. If no id matches, neither the list nor the view changes and no notify is sent.
     * For example, with ids 4 and 7 showing, passing 7 leaves one image and the strip visible, and
     * passing 4 after that hides it.
     */
    public void checkDataAndViewForDelete(long modelId) {
        if (adapter.getData().size() == 0) {
            return;
        }
        boolean needChange = false;
        CaseImageDbModel need = null;
        for (CaseImageDbModel caseImageDbModel : adapter.getData()) {
            if (modelId == caseImageDbModel.getId()) {
                need = caseImageDbModel;
                needChange = true;
                break;
            }
        }
        if (needChange) {
            adapter.getData().remove(need);
            if (adapter.getData().size() == 0) {
                contentImageLayout.setVisibility(GONE);
            } else {
                contentImageLayout.setVisibility(VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        // Each branch reads casePartImageDbModel, so a click before a successful bind ends in a
        // NullPointerException.
        switch (v.getId()) {
            case R.id.paiZhaoHandel:
                // Passes the case number, image type and platform of the bound part, plus the
                // fixed string "surveyFinish4C.action", under the keys "dataOne" to "dataFour".
                Intent caseIntent = new Intent(getContext(), TakeActivity.class);
                caseIntent.putExtra("dataOne", this.casePartImageDbModel.getCaseNo());
                caseIntent.putExtra("dataTwo", this.casePartImageDbModel.getImageType());
                caseIntent.putExtra("dataThree", this.casePartImageDbModel.getPlatform());
                caseIntent.putExtra("dataFour", "surveyFinish4C.action");
                getContext().startActivity(caseIntent);
                break;
            case R.id.anLiHandel:
                //进入图片预览
                Intent intentExample = new Intent(getContext(), ImageShowActivity.class);
                intentExample.putExtra("dataOne", casePartImageDbModel.getImageType());
                getContext().startActivity(intentExample);
                break;
            case R.id.serviceDeleteIcon:
                //删除自身
                switch (casePartImageDbModel.getImageType()) {
                    case "31":
                    case "32":
                    case "16":
                    case "17":
                    case "42":
                    case "19":
                    case "21":
                    case "22":
                    case "28":
                        ToastUtil.show(getContext(), "此项不能删除");
                        return;
                    default:
                        break;
                }
                // A part that still has images in the strip cannot be removed; the user must
                // delete those images one by one first.
                if (this.adapter.getData() != null && this.adapter.getData().size() != 0) {
                    ToastUtil.show(getContext(), "请先删除该受损部位下的图片");
                    return;
                }
                //设置数据库不可见, 然后广播通知移除自身
                casePartImageDbModel.setShow("0");
                casePartImageDbModel.save();
                Intent intent = new Intent(ACTION_PLEASE_DELETE_MYSELF);
                intent.putExtra("dataOne", casePartImageDbModel.getId());
                getContext().sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the last part passed to checkDataAndView, which is null if none was bound or null
     * was passed.
     */
    public CasePartImageDbModel getCasePartImageDbModel() {
        return casePartImageDbModel;
    }
}
