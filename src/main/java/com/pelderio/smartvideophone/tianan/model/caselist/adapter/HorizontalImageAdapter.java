/*
 * Supplies one thumbnail cell per case image record to an AdapterView, loading each picture from
 * the file path stored in that record. getView builds or reuses a cell and hands the record to the
 * inner holder. The holder shows the image and registers itself as the image's click listener. A
 * tap broadcasts an "ACTION_SHOW_IMAGE_VIEW" intent carrying the record id, so showing the full
 * image is left to whatever receives that broadcast.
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
import com.pelderio.smartvideophone.tianan.model.caselist.response.CaseImageDbModel;
import com.pelderio.smartvideophone.tianan.utils.ImageLoaderHelper;

import java.util.List;

public class HorizontalImageAdapter extends ArrayAdapter<CaseImageDbModel> {
    /**
     * The same list reference is passed to the ArrayAdapter constructor, so positions looked up
     * here agree with the adapter's count.
     */
    private List<CaseImageDbModel> data;
    private BitmapFactory.Options options;

    public HorizontalImageAdapter(Context context, List<CaseImageDbModel> data) {
        super(context, R.layout.car_photo, data);
        this.data = data;
        options = new BitmapFactory.Options();
        options.inSampleSize = 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(getContext(), R.layout.adapter_service_take_pic_item, null);
            holder = new ViewHolder();
            holder.casePicImage = convertView.findViewById(R.id.casePicImage);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, including for a reused holder, so the cell and its click
        // target always match the record at the current position.
        holder.checkView(data.get(position));
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {

        private CaseImageDbModel model;
        private ImageView casePicImage;

        private void checkView(CaseImageDbModel model) {
            // The record is kept on the holder because onClick runs later and has to know which
            // record was tapped.
            this.model = model;
            ImageLoaderHelper.displayFromSDCard(model.getDataPath(), casePicImage);
            casePicImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.casePicImage:
                    Intent intent = new Intent("ACTION_SHOW_IMAGE_VIEW");
                    // The id is joined with an empty string so it travels as a String extra, and
                    // receivers must read "dataOne" as a String.
                    intent.putExtra("dataOne", model.getId() + "");
                    getContext().sendBroadcast(intent);
                    break;
            }
        }
    }

    public List<CaseImageDbModel> getData() {
        return data;
    }

}
