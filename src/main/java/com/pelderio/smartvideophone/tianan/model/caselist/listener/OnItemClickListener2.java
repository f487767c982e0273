package com.pelderio.smartvideophone.tianan.model.caselist.listener;

/**
 * Same as OnItemClickListener, but the selected value is an int.
 */
public interface OnItemClickListener2 {
    /**
     * Item选择的监听事件
     *
     * @param position
     * @param value
     */
    public void onItemClick(int position, int value);
}
