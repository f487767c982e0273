/*
 * Binds each audit entry to a recycled row of reviewer, time and opinion text plus a strip of
 * thumbnails that is rebuilt on every bind. A thumbnail tap goes to the OnItemClickListener2 with
 * both the row position and the image index, so the receiver can find the exact ReviewImagesDto.
 * The static showImage is also used by PicturePreviewActivity, so the audit list and the
 * full-screen preview pick local or remote images by one rule.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.pelderio.smartvideophone.tianan.model.caselist.listener.OnItemClickListener2;
import com.pelderio.smartvideophone.tianan.utils.ImageLoaderHelper;

import java.io.File;
import java.util.List;

/**
 * 差异化定损（审核意见）列表：审核人、时间、意见和附图。点击附图回调
 * onItemClick(审核项位置, 图片位置)。
 */
public class AuditListAdapter extends BaseAdapter {
    private List<RegistInfoEntity.AuditInfoDto> list;
    private Context context;
    private OnItemClickListener2 listener;

    public AuditListAdapter(List<RegistInfoEntity.AuditInfoDto> list, Context context, OnItemClickListener2 listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_audit_list, parent, false);
            holder = new ViewHolder();
            holder.reviewer = (TextView) convertView.findViewById(R.id.auditReviewer);
            holder.auditTime = (TextView) convertView.findViewById(R.id.auditTime);
            holder.auditOpinion = (TextView) convertView.findViewById(R.id.auditOpinion);
            holder.images = (LinearLayout) convertView.findViewById(R.id.auditImages);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RegistInfoEntity.AuditInfoDto dto = list.get(position);
        holder.reviewer.setText(dto.getReviewer());
        holder.auditTime.setText(dto.getAuditTime());
        holder.auditOpinion.setText(dto.getAuditOpinion());
        // A recycled row still holds the previous entry's thumbnails, so the strip is cleared
        // first. Without this, images would pile up as the list scrolls.
        holder.images.removeAllViews();
        List<RegistInfoEntity.AuditInfoDto.ReviewImagesDto> images = dto.getReviewImagesList();
        if (images != null) {
            // 72dp converted to pixels and truncated. At density 2.0 each thumbnail is 144 px
            // square, with an 18 px gap (size / 8) to its right.
            int size = (int) (72 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < images.size(); i++) {
                // The anonymous listener can only capture a final value, so each thumbnail keeps
                // its own index here.
                final int imageIndex = i;
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = size / 8;
                holder.images.addView(imageView, params);
                showImage(images.get(i), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Row position first, then the image's index in that row's list: the
                            // second image of the third entry reports (2, 1).
                            listener.onItemClick(position, imageIndex);
                        }
                    }
                });
            }
        }
        // The strip is hidden whether the image list was null or empty, so rows without
        // attachments take no space.
        holder.images.setVisibility(holder.images.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Shows the local copy when it is on this device, otherwise the stored remote one.
     */
    public static void showImage(RegistInfoEntity.AuditInfoDto.ReviewImagesDto image, ImageView imageView) {
        // The empty check comes first, so no File is built for a missing path. A path whose file
        // no longer exists also falls through to the address from getOssUrl.
        if (!TextUtils.isEmpty(image.getLocalPath()) && new File(image.getLocalPath()).exists()) {
            ImageLoaderHelper.displayFromSDCard(image.getLocalPath(), imageView);
        } else {
            ImageLoaderHelper.display(image.getOssUrl(), imageView);
        }
    }

    private static class ViewHolder {
        TextView reviewer;
        TextView auditTime;
        TextView auditOpinion;
        LinearLayout images;
    }
}
