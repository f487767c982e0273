/*
 * Binds a list of service history records to rows of the service_bao_dan_adapter layout for a list
 * view. getView inflates a row only when no recycled view is passed in, caches its four text views
 * in a ViewHolder stored as the view's tag, and then has the holder copy the record at that
 * position into them.
 */
package com.talrivel.et.model.service.baodan.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.model.service.baodan.model.response.BaoDanRecordResponse;

import java.util.List;

public class BaoDanServiceHistoryAdapter extends ArrayAdapter<BaoDanRecordResponse.ServiceItemDto> {

    /**
     * Same list reference that was handed to the superclass, so position indexes here match the
     * items ArrayAdapter counts.
     */
    private List<BaoDanRecordResponse.ServiceItemDto> data;

    public BaoDanServiceHistoryAdapter(@NonNull Context context, @NonNull List<BaoDanRecordResponse.ServiceItemDto> objects) {
        // The layout id given to the superclass is only recorded there, because getView below
        // inflates the row itself and never calls super.getView.
        super(context, R.layout.service_bao_dan_adapter, objects);
        this.data = objects;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so one is inflated and its views are
        // looked up once; a recycled row instead reuses the holder saved in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.service_bao_dan_adapter, null);
            holder.chePaiTXT = (TextView) convertView.findViewById(R.id.chePaiTXT);
            holder.diDianTXT = (TextView) convertView.findViewById(R.id.diDianTXT);
            holder.serviceContentTXT = (TextView) convertView.findViewById(R.id.serviceContentTXT);
            holder.serviceCount = (TextView) convertView.findViewById(R.id.serviceCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on both branches, so a recycled row always shows the current position's record
        // rather than the one it held before.
        holder.checkView(data.get(position));
        return convertView;
    }

    public List<BaoDanRecordResponse.ServiceItemDto> getData() {
        return data;
    }

    private class ViewHolder{
        private TextView chePaiTXT;
        private TextView diDianTXT;
        private TextView serviceContentTXT;
        private TextView serviceCount;

        /**
         * Overwrites every field on each call, so nothing from an earlier record is left on a
         * reused row.
         */
        private void checkView(BaoDanRecordResponse.ServiceItemDto dto){
            chePaiTXT.setText(dto.getLicenseNo());
            diDianTXT.setText(dto.getRepairAddr());
            serviceContentTXT.setText(dto.getItemName());
            // Prefixes a tab and appends 次 after the number, so a serviceNum of 3 is shown as tab,
            // 3, 次.
            serviceCount.setText("\t"+dto.getServiceNum()+"次");
        }
    }
}
