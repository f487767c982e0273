/*
 * Gives spinner adapters their count, item and id from a list, leaving getView to the subclass.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base for spinner adapters over a list; subclasses supply the row views.
 */
public abstract class MySpinnerAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    protected List<T> list;

    public MySpinnerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // No range check; the position must be within the list, or List.get throws.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }
}
