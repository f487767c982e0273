/*
 * Fills recycled album rows from LocalAlbum entries, reading its public name, number and url
 * fields directly. Each row's views are looked up once and cached in a ViewHolder tag, so every
 * bind must reset all three views.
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
import com.pelderio.smartvideophone.tianan.model.photoUpload.request.LocalAlbum;
import com.pelderio.smartvideophone.tianan.utils.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 相册列表：封面、相簿名称和照片数。列表为 null 时为空。
 */
public class PhotoAlbumAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LocalAlbum> list;

    public PhotoAlbumAdapter(Context context, ArrayList<LocalAlbum> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_album, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.photoAlbumCover);
            holder.name = (TextView) convertView.findViewById(R.id.photoAlbumName);
            holder.number = (TextView) convertView.findViewById(R.id.photoAlbumNumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view is set on each bind because convertView may be a recycled row still showing
        // another album.
        LocalAlbum album = list.get(position);
        holder.name.setText(album.name);
        // The photo count is wrapped in parentheses, so 12 photos shows "(12)".
        holder.number.setText("(" + album.number + ")");
        // The cover goes through displayFromContent, the same loader SelectPictureAdapter uses for
        // its grid thumbnails.
        ImageLoaderHelper.displayFromContent(album.url, holder.cover);
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView name;
        TextView number;
    }
}
