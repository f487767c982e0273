/*
 * Item decoration for a vertical list that hands the divider_gray_4_dp drawable and VERTICAL_LIST
 * to the library base class, which does the drawing.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.adapter.divider;

import android.content.Context;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.common.adapter.DataItemDecoration;

/**
 * Gray divider under each row of a vertical list.
 */
public class PolicyListItemDecoration extends DataItemDecoration {

    public PolicyListItemDecoration(Context context) {
        super(context, VERTICAL_LIST, context.getResources().getDrawable(R.drawable.divider_gray_4_dp));
    }
}
