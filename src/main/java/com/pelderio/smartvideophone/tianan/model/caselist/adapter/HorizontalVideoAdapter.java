/*
 * Supplies one cell per recorded case video, each with a thumbnail view and a delete icon. getView
 * creates or reuses a holder and binds the record at that position. The holder makes the
 * ReleaseImageView show the file at the record's path and listens for taps on the delete icon. A
 * delete removes the record from the shared list, calls the record's own delete, redraws the list
 * and broadcasts ACTION_DELETE_VIDEO_MYSELF. A tap routed to the thumbnail id opens VideoActivity
 * with the file path under "dataOne".
 */
package com.pelderio.smartvideophone.tianan.model.caselist.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.VideoActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CaseVideoDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.view.ReleaseImageView;

import java.util.List;

public class HorizontalVideoAdapter extends ArrayAdapter<CaseVideoDbModel> {
    /**
     * Public so that receivers can register for the same action string; the broadcast carries no
     * extras.
     */
    public static final String ACTION_DELETE_VIDEO_MYSELF = "ACTION_DELETE_VIDEO_MYSELF";
    private List<CaseVideoDbModel> data;
    private BitmapFactory.Options options;

    public HorizontalVideoAdapter(Context context, List<CaseVideoDbModel> data) {
        super(context, R.layout.car_photo, data);
        this.data = data;
        options = new BitmapFactory.Options();
        options.inSampleSize = 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(getContext(), R.layout.adapter_service_take_video_item, null);
            holder = new ViewHolder();
            holder.casePicImage = convertView.findViewById(R.id.casePicImage);
            holder.caseDeleteIcon = convertView.findViewById(R.id.caseDeleteIcon);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkDataAndView(data.get(position));
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {
        /**
         * Overwritten on every bind, so onClick acts on the record currently shown in this cell.
         */
        CaseVideoDbModel model;
        ReleaseImageView casePicImage;
        ImageView caseDeleteIcon;

        private void checkDataAndView(CaseVideoDbModel model) {
            this.model = model;
            casePicImage.canShowTask();
            casePicImage.showImage(model.getDataPath());
            caseDeleteIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.casePicImage:
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    intent.putExtra("dataOne", model.getDataPath());
                    getContext().startActivity(intent);
                    break;
                // The record is removed from the same list the ArrayAdapter counts before
                // notifyDataSetChanged runs, so the redraw has one fewer item. The broadcast goes
                // out last, so a receiver that reads getData already sees the shorter list.
                case R.id.caseDeleteIcon:
                    data.remove(model);
                    model.delete();
                    notifyDataSetChanged();

                    Intent intent1 = new Intent(ACTION_DELETE_VIDEO_MYSELF);
                    getContext().sendBroadcast(intent1);
                    break;
            }
        }
    }

    /**
     * Returns the live list, so it reflects any removals made by delete taps.
     */
    public List<CaseVideoDbModel> getData() {
        return data;
    }

}
