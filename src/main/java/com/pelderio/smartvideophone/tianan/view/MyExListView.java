package com.pelderio.smartvideophone.tianan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that is as tall as all its rows, so it can sit inside a ScrollView
 * without scrolling on its own.
 */
public class MyExListView extends ExpandableListView {

    public MyExListView(Context context) {
        super(context);
    }

    public MyExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can carry, in AT_MOST mode, makes the list measure all
        // its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced, so the parent's height limit is ignored and the list
        // never scrolls itself; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
