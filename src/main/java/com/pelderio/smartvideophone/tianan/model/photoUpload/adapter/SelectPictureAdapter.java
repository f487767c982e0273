/*
 * Binds each LocalFile thumbnail with a check box and keeps the selection inside the adapter as a
 * list of position strings. A tap toggles the tapped position and updates its box at once, without
 * a rebind; the caller reads the result through getSelectItems. Entries are positions, not files,
 * so they refer to the same pictures only while the list keeps its order.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.utils.ImageLoaderHelper;
import com.pelderio.smartvideophone.tianan.utils.info.LocalFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one album's pictures; a tap selects or unselects a picture.
 */
public class SelectPictureAdapter extends RecyclerView.Adapter<SelectPictureAdapter.ViewHolder> {
    private Context context;
    private List<LocalFile> list;
    /**
     * Selected positions, as text, in the order they were picked.
     */
    private ArrayList<String> selectItems = new ArrayList<String>();

    public SelectPictureAdapter(Context context, List<LocalFile> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The positions (as strings) of the selected pictures.
     */
    public List<String> getSelectItems() {
        // Returns the live list, not a copy, so changes made by the caller also change which boxes
        // show as checked on the next bind.
        return selectItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_picture, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageLoaderHelper.displayFromContent(list.get(position).getThumbnailUri(), holder.image);
        // A recycled holder keeps the previous item's check state, so it is set from the selection
        // on every bind.
        holder.check.setChecked(selectItems.contains(String.valueOf(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position is read at tap time. The position passed
                // to onBindViewHolder can be stale once items move.
                String key = String.valueOf(holder.getAdapterPosition());
                if (selectItems.contains(key)) {
                    // Keys are Strings, so this is remove(Object) by value, not removal by index.
                    // A key therefore never appears twice: tapping position 3 twice adds and then
                    // removes "3".
                    selectItems.remove(key);
                } else {
                    selectItems.add(key);
                }
                holder.check.setChecked(selectItems.contains(key));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox check;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.selectPictureImage);
            check = (CheckBox) view.findViewById(R.id.selectPictureCheck);
        }
    }
}
