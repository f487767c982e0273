/*
 * Supplies the title strip for the photo categories of a case: one text cell per
 * CasePartImageDbModel, labelled from the record's image type code. One position counts as
 * selected, held in selectorPosition, which starts at 0, so the first item is selected until it is
 * set. getView draws the selected cell larger and in orange. The other cells are smaller, white
 * when the record has no images and green when it has at least one. setSelectorPosition triggers a
 * redraw only when the value actually changes, and the redraw restyles every visible cell.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CasePartImageDbModel;

import java.util.List;

public class TakePicTitleAdapter extends ArrayAdapter<CasePartImageDbModel> {

    private List<CasePartImageDbModel> data;
    /**
     * Defaults to 0, so position 0 is drawn as selected before any call to setSelectorPosition.
     */
    private int selectorPosition;

    public TakePicTitleAdapter(Context context, List<CasePartImageDbModel> data) {
        super(context, R.layout.take_photo, data);
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is reused only when it carries a holder tag. New views are tagged just below, so
        // later reuse finds their holder.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.service_take_pic_title_item, null);
            holder.servicePicTitleTxt = (TextView) convertView.findViewById(R.id.servicePicTitleTxt);
            convertView.setTag(holder);
        }
        // Worked case: with selectorPosition 2, the cell at position 2 gets size 12 and orange
        // text. The cell at position 0, whose record holds three images, gets size 10 and green
        // text. A cell whose list is null or empty gets size 10 and white text.
        if (selectorPosition == position) {
            holder.servicePicTitleTxt.setTextSize(12);
            holder.servicePicTitleTxt.setTextColor(Color.parseColor("#FD7400"));
        } else {
            holder.servicePicTitleTxt.setTextSize(10);
            if (data.get(position).getList() == null || data.get(position).getList().size() == 0) {
                // -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
                holder.servicePicTitleTxt.setTextColor(-1);
            } else {
                holder.servicePicTitleTxt.setTextColor(Color.GREEN);
            }
        }
        // The type must not be null, because a switch on a null String throws
        // NullPointerException.
        String type = data.get(position).getImageType();
        // Any code not listed below leaves the title empty, so that cell shows blank text.
        String title = "";
        // Codes 01 to 13 name body panels such as the hood, doors, bumpers, fenders, roof and
        // trunk lid. 31 and 32 name the vehicle overview and the frame number. The remaining codes
        // name documents such as licences, ID card faces, a bank card, invoices, medical records
        // and the accident liability finding, and 99 means other documents.
        switch (type) {
            case "01":
                title = "引擎盖";
                break;
            case "02":
                title = "左前车门";
                break;
            case "03":
                title = "左后车门";
                break;
            case "04":
                title = "前保险杠";
                break;
            case "05":
                title = "左前翼子板";
                break;
            case "06":
                title = "左后翼子板";
                break;
            case "07":
                title = "车顶";
                break;
            case "08":
                title = "后背箱盖";
                break;
            case "09":
                title = "右后翼子板";
                break;
            case "10":
                title = "右前翼子板";
                break;
            case "11":
                title = "后保险杠";
                break;
            case "12":
                title = "右后车门";
                break;
            case "13":
                title = "右前车门";
                break;
            case "31":
                title = "车辆全景图";
                break;
            case "32":
                title = "车架号";
                break;
            case "16":
                title = "事故驾驶人、驾驶证";
                break;
            case "17":
                title = "事故车行驶证";
                break;
            case "42":
                title = "事故责任认定书";
                break;
            case "21":
                title = "被保险人身份证";
                break;
            case "22":
                title = "银行卡";
                break;
            case "23":
                title = "驾驶证主页";
                break;
            case "24":
                title = "驾驶证副页";
                break;
            case "25":
                title = "行驶证主页";
                break;
            case "27":
                // The embedded newline splits this label over two lines, and the second line marks
                // the annual-inspection page.
                title = "行驶证副页\n(年检有效页面)";
                break;
            case "28":
                title = "被保险人身份证背面";
                break;
            case "33":
                title = "医疗费发票";
                break;
            case "34":
                title = "病史病例";
                break;
            case "35":
                title = "驾驶证行驶证";
                break;
            case "99":
                title = "其它单据";
                break;

        }
        holder.servicePicTitleTxt.setText(title);

        return convertView;
    }

    public void setSelectorPosition(int selectorPosition) {
        // Selecting the position that is already selected skips notifyDataSetChanged. A value that
        // matches no position leaves every cell drawn as unselected.
        if (this.selectorPosition != selectorPosition) {
            this.selectorPosition = selectorPosition;
            notifyDataSetChanged();
        }
    }

    public int getSelectorPosition() {
        return selectorPosition;
    }

    private class ViewHolder {
        TextView servicePicTitleTxt;
    }

    /**
     * Returns the same list the ArrayAdapter counts, so changes made to it show up after the next
     * notifyDataSetChanged.
     */
    public List<CasePartImageDbModel> getData() {
        return data;
    }

}
