/*
 * Draws a divider drawable between RecyclerView items, under each item in a vertical list or to
 * the right of each item in a horizontal list. getItemOffsets reserves a gap as tall or as wide as
 * the drawable's intrinsic size, and onDraw paints the drawable into that same gap, so both branch
 * on the same orientation field. The orientation is set once in the constructor and checked there.
 */
package com.dalvitec.data.common.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @description RecycleView ItemView分隔
 */
public class DataItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    public static final int VERTICAL_LIST = 1;
    public static final int HORIZONTAL_LIST = 0;
    /**
     * Holds only VERTICAL_LIST or HORIZONTAL_LIST, because setOrientation throws before storing
     * any other value.
     */
    private int mOrientation;

    /**
     * The context is not used; the drawable must not be null, since every offset and draw call
     * reads its intrinsic size.
     */
    public DataItemDecoration(Context context,int orientation,Drawable drawable){
        mDivider = drawable;
        setOrientation(orientation);
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts past the child's right edge and margin, shifted by its
            // translation so it follows a moving item: right 200, margin 8 and translationX 4.6
            // give left 213.
            final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    private void drawVertical(Canvas canvas,RecyclerView parent){
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Same rule downwards: bottom 300, margin 0 and translationY -10.4 give top 290, so
            // the divider moves up with the item.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    private void setOrientation(int orientation) {
        // Without this check an unknown value would fall into the horizontal branches of
        // getItemOffsets and onDraw.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // Each item, the last one included, gets only a trailing gap; an intrinsic height of
            // -1 (drawable without size) would give a negative offset.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
