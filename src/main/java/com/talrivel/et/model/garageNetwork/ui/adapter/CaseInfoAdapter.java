/*
 * Binds each case from the query result to a case_info_item row that shows the plate, the car
 * role, the report number and the vehicle model. Rows are recycled through a CaseViewHolder kept
 * in the view's tag, and each holder remembers the case it last showed. Tapping a row opens
 * TaskRequestActivity with that case, VehicleInfoActivity.garageId and the case's contact phone.
 */
package com.talrivel.et.model.garageNetwork.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.model.garageNetwork.model.responseModel.CaseInfoResponse;
import com.talrivel.et.model.garageNetwork.ui.activity.VehicleInfoActivity;
import com.talrivel.et.model.taskManagement.ui.activity.TaskRequestActivity;

import java.util.List;

/**
 * 预约报案
 */
public class CaseInfoAdapter extends ArrayAdapter<CaseInfoResponse.CaseInfo> {

    private List<CaseInfoResponse.CaseInfo> data;

    public CaseInfoAdapter(Context context, List<CaseInfoResponse.CaseInfo> data) {
        // The list is also kept in data, so getView and getData read the same items the superclass
        // counts.
        super(context, R.layout.vehicle_info_layout, data);
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CaseViewHolder holder = null;
        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.case_info_item, null);
            holder = new CaseViewHolder();
            holder.vehicleNumber = (TextView) convertView.findViewById(R.id.tv_case_vehicle_number);
            holder.style = (TextView) convertView.findViewById(R.id.tv_case_vehicle_type);
            holder.registNumber = (TextView) convertView.findViewById(R.id.tv_case_regist_number);
            holder.carStyle = (TextView) convertView.findViewById(R.id.tv_case_car_type);
            holder.caseInfoItem = (LinearLayout) convertView.findViewById(R.id.caseInfoItem);
            convertView.setTag(holder);
        } else {
            holder = (CaseViewHolder) convertView.getTag();
        }
        holder.checkView(data.get(position));
        return convertView;
    }

    public List<CaseInfoResponse.CaseInfo> getData() {
        return data;
    }

    public class CaseViewHolder implements View.OnClickListener {
        private CaseInfoResponse.CaseInfo dataItem;
        LinearLayout caseInfoItem;
        TextView vehicleNumber;
        TextView style;
        TextView registNumber;
        TextView carStyle;

        public void checkView(CaseInfoResponse.CaseInfo item) {
            this.dataItem = item;
            // A null case leaves the row's views as they were.
            if (item == null) {
                return;
            }
            vehicleNumber.setText(item.getLicenseNo() == null ? "" : item.getLicenseNo());
            String carType = "";
            // Car type code 1 maps to 标的车 and code 2 to 三者车; any other code, or none, shows empty
            // text. For example, "2" yields empty text at the first check, and the second check
            // then sets 三者车.
            if (item.getCarType() != null) {
                carType = item.getCarType().equals("1") ? "标的车" : "";
                carType = item.getCarType().equals("2") ? "三者车" : carType;
            }
            style.setText(carType);
            registNumber.setText(item.getRegistNo() == null ? "" : item.getRegistNo());
            String vehicleModel = item.getVehicleModel() != null ? item.getVehicleModel() : "";
            carStyle.setText(vehicleModel);
            // The holder itself is the click listener, so a click uses the case that was bound
            // last.
            caseInfoItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.caseInfoItem) {
                // garageId is read from VehicleInfoActivity's static field at the moment of the
                // click.
                getContext().startActivity(TaskRequestActivity.getStartActivityIntent(getContext(), dataItem, VehicleInfoActivity.garageId, dataItem.getContactPhone()));
            }
        }
    }
}
