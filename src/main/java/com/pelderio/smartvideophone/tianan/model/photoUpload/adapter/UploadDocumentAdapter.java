/*
 * Cells are recycled, so each bind resets visibility, image and listeners to fit the role of its
 * position. The listener may be set after construction.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengImageModel;
import com.pelderio.smartvideophone.tianan.model.photoUpload.listener.OnPhotoClickListener;
import com.pelderio.smartvideophone.tianan.utils.ImageLoaderHelper;

import java.util.List;

/**
 * 单证图片九宫格。位置 0 是“添加”格，其后每格一张图片（列表下标 = 位置 - 1）。
 * 回调 onPhotoClick(位置, 类型)：1 添加，2 预览，3 删除。
 */
public class UploadDocumentAdapter extends BaseAdapter {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PREVIEW = 2;
    public static final int TYPE_DELETE = 3;

    private Context context;
    private List<DanZhengImageModel> list;
    private OnPhotoClickListener photoListener;

    public UploadDocumentAdapter(Context context, List<DanZhengImageModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setPhotoListener(OnPhotoClickListener photoListener) {
        this.photoListener = photoListener;
    }

    @Override
    public int getCount() {
        // One more than the number of images, for the add cell, so a null or empty list still
        // shows a single add cell.
        return (list == null ? 0 : list.size()) + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item and returns null. Image cells are shifted back by one.
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_document, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.uploadDocumentImage);
            holder.delete = (ImageView) convertView.findViewById(R.id.uploadDocumentDelete);
            holder.addText = (TextView) convertView.findViewById(R.id.uploadDocumentAdd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            // A recycled image cell can land at position 0, so its picture and tag are cleared
            // before it becomes the add cell.
            holder.image.setImageDrawable(null);
            holder.image.setTag(null);
            holder.addText.setVisibility(View.VISIBLE);
            // The delete badge is hidden here. Its old listener stays attached, but a GONE view
            // receives no taps.
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(position, TYPE_ADD);
                }
            });
        } else {
            holder.addText.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            // Position 3 shows list element 2.
            ImageLoaderHelper.displayFromSDCard(list.get(position - 1).getDataPath(), holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(position, TYPE_PREVIEW);
                }
            });
            // A new listener is set on each bind because it captures this bind's position, so a
            // recycled cell reports the position it now shows.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(position, TYPE_DELETE);
                }
            });
        }
        return convertView;
    }

    private void click(int position, int type) {
        // Taps are dropped until setPhotoListener has been called.
        if (photoListener != null) {
            photoListener.onPhotoClick(position, type);
        }
    }

    private static class ViewHolder {
        ImageView image;
        ImageView delete;
        TextView addText;
    }
}
