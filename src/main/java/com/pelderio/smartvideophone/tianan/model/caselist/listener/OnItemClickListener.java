package com.pelderio.smartvideophone.tianan.model.caselist.listener;

/**
 * Callback for list item selection that passes a string value.
 */
public interface OnItemClickListener {
    /**
     * Item选择的监听事件
     * @param position
     * @param value
     */
    public void onItemClick(int position,String value);
}
