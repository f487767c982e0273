/*
 * Shows adapter items side by side and scrolls them horizontally. Touches reach a GestureDetector
 * through dispatchTouchEvent; drags and fling steps only add to pendingDx and request a layout,
 * and onLayout does all the moving. Each layout shifts the children by pendingDx, drops and
 * recycles those that left the view, adds new ones from the adapter to fill the gaps, then clamps
 * at both ends. firstPosition and firstLeft anchor the row between layouts, and the per-type scrap
 * lists let obtainView reuse what recycle stored.
 */
package com.pelderio.smartvideophone.tianan.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：an AdapterView that lays its items out left to right and scrolls and flings
 * sideways. Only the visible items are views; the ones that scroll out are reused by view type.
 * Taps go to the OnItemClickListener, long presses to the OnItemLongClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;

    /** adapter position of the first child */
    private int firstPosition;

    /** left edge of the first child; 0 or less once the list is scrolled */
    private int firstLeft;

    /** scroll distance still to apply at the next layout; positive moves the items left */
    private int pendingDx;

    /**
     * Set by the observer's onChanged; the next layout recycles every child and rebuilds the row
     * from the same firstPosition and firstLeft.
     */
    private boolean dataChanged;

    /**
     * Scrap views, where index t holds views whose item view type is t. recycle grows it on demand
     * and reset empties it.
     */
    private final List<List<View>> recycled = new ArrayList<List<View>>();

    private Scroller scroller;

    /**
     * Scroller X at the previous fling step; the fling starts at 0, so the first step's distance
     * is simply currX.
     */
    private int lastFlingX;

    private GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Unlike onChanged, this drops the scrap views and returns to the first item.
            reset();
            requestLayout();
        }
    };

    /**
     * Runs one fling frame. It adds the scroller's movement since the last step to pendingDx, and
     * onLayout posts it again while the scroller is unfinished, so one step runs per layout.
     * Example: currX going from 0 to -30 lowers pendingDx by 30 and moves the items 30 px right.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            // When computeScrollOffset returns false, no layout is requested and nothing reposts
            // this, so the chain ends.
            if (scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                pendingDx += x - lastFlingX;
                lastFlingX = x;
                requestLayout();
            }
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes dispatchTouchEvent claim ACTION_DOWN, so this view
                // receives the rest of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                ViewParent parent = getParent();
                if (parent != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                    // 横向滑动时不让外层（如 ScrollView）拦截
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the old x minus the new x, so dragging left gives a positive value
                // and moves the items left. The int cast drops the sub-pixel part of each event.
                pendingDx += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingX = 0;
                // The velocity is negated so that a rightward fling drives currX negative, which
                // moves the items right. The bounds are so wide that the scroller itself never
                // stops at a list end; onLayout's clamp finishes it instead.
                scroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                post(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = childIndexAt(e.getX(), e.getY());
                if (index >= 0) {
                    // The child index is relative to the first shown item. Example: with
                    // firstPosition 5, a tap on child 2 reports position 7.
                    int position = firstPosition + index;
                    performItemClick(getChildAt(index), position, adapter.getItemId(position));
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = childIndexAt(e.getX(), e.getY());
                OnItemLongClickListener listener = getOnItemLongClickListener();
                if (index >= 0 && listener != null) {
                    int position = firstPosition + index;
                    listener.onItemLongClick(HorizontalListView.this, getChildAt(index), position,
                            adapter.getItemId(position));
                }
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Without this, the old adapter's changes would keep requesting layouts here.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Scrap views came from the old adapter's getView, so reset discards them rather than
        // offering them to the new one.
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item at position is the first one shown.
     */
    @Override
    public void setSelection(int position) {
        // Unlike reset, this keeps the current children as scrap. A negative position becomes 0,
        // and one past the end is pulled back to the last item by onLayout.
        scroller.forceFinished(true);
        removeAllChildren();
        firstPosition = Math.max(0, position);
        firstLeft = 0;
        pendingDx = 0;
        requestLayout();
    }

    private void reset() {
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        recycled.clear();
        firstPosition = 0;
        firstLeft = 0;
        pendingDx = 0;
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height, or no items, keeps the size super chose.
        if (heightMode == MeasureSpec.EXACTLY || adapter == null || adapter.getCount() == 0) {
            return;
        }
        // wrap_content: as tall as the first item
        View child = obtainView(0);
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        recycle(0, child);
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // A change of bounds also rebuilds the row, because addChild measured the children against
        // the old height.
        if (dataChanged || changed) {
            // 数据变化：从同一位置重新排列
            dataChanged = false;
            removeAllChildren();
            // If the data shrank below firstPosition, the row restarts at the last item. Example:
            // count 3 with firstPosition 5 restarts at 2.
            if (firstPosition >= count) {
                firstPosition = Math.max(0, count - 1);
                firstLeft = 0;
            }
        }
        // The pending distance is used once. Example: pendingDx 30 moves a child from left 0 to
        // -30 and sets firstLeft to -30.
        int dx = pendingDx;
        pendingDx = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(-dx);
        }
        firstLeft -= dx;

        removeInvisibleChildren();
        // A large jump can push every child off the left edge; removeInvisibleChildren then
        // advances firstPosition to count or beyond.
        if (getChildCount() == 0 && firstPosition >= count) {
            // 一次滑过了末尾：从最后一项重新排
            firstPosition = Math.max(0, count - 1);
            firstLeft = 0;
        }
        fill(count);

        // 不能滑过两端
        int width = getWidth();
        boolean clamped = false;
        // If the last item is shown and ends short of the right edge, the row moves right until it
        // touches that edge, and fill adds earlier items into the gap that opens on the left.
        // Example: width 500 and lastRight 420 shift everything 80 px.
        if (getChildCount() > 0 && firstPosition + getChildCount() == count) {
            int lastRight = getChildAt(getChildCount() - 1).getRight();
            if (lastRight < width) {
                shift(width - lastRight);
                fill(count);
                clamped = true;
            }
        }
        // Runs after the right clamp and overrides it when all the items together are narrower
        // than the view, so a short list stays against the left edge.
        if (firstPosition == 0 && firstLeft > 0) {
            shift(-firstLeft);
            removeInvisibleChildren();
            fill(count);
            clamped = true;
        }
        // Reaching either end stops a fling.
        if (clamped) {
            scroller.forceFinished(true);
        }
        if (!scroller.isFinished()) {
            post(flingStep);
        }
    }

    /**
     * Moves the children and firstLeft together, keeping firstLeft equal to the first child's left
     * edge.
     */
    private void shift(int dx) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        firstLeft += dx;
    }

    private void removeInvisibleChildren() {
        // Each child dropped on the left passes its right edge to firstLeft, which is where the
        // next child starts, and advances firstPosition.
        while (getChildCount() > 0 && getChildAt(0).getRight() <= 0) {
            View child = getChildAt(0);
            firstLeft = child.getRight();
            removeViewInLayout(child);
            recycle(firstPosition, child);
            firstPosition++;
        }
        int width = getWidth();
        // On the right side, at least one child is always kept.
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= width) {
            int index = getChildCount() - 1;
            View child = getChildAt(index);
            removeViewInLayout(child);
            recycle(firstPosition + index, child);
        }
    }

    private void fill(int count) {
        int width = getWidth();
        // 向右补齐
        int nextLeft = getChildCount() == 0 ? firstLeft : getChildAt(getChildCount() - 1).getRight();
        while (nextLeft < width && firstPosition + getChildCount() < count) {
            View child = addChild(firstPosition + getChildCount(), -1);
            child.layout(nextLeft, child.getTop(), nextLeft + child.getMeasuredWidth(), child.getBottom());
            nextLeft = child.getRight();
        }
        // 向左补齐
        while (firstLeft > 0 && firstPosition > 0) {
            firstPosition--;
            View child = addChild(firstPosition, 0);
            firstLeft -= child.getMeasuredWidth();
            child.layout(firstLeft, child.getTop(), firstLeft + child.getMeasuredWidth(), child.getBottom());
        }
    }

    /**
     * Gets, measures and adds the view for position; it is laid out at x 0 for the caller to move.
     */
    private View addChild(int position, int index) {
        View child = obtainView(position);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // addViewInLayout adds the child without requesting another layout, which matters because
        // this runs inside onLayout. Index -1 appends the child and 0 puts it first.
        addViewInLayout(child, index, params, true);
        int innerHeight = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
        // A WRAP_CONTENT or MATCH_PARENT width, or any other negative width, is measured without
        // limit, so the item chooses its own width.
        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (params.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (params.height == LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
        int top = getPaddingTop();
        child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        return child;
    }

    private View obtainView(int position) {
        View convertView = null;
        int type = adapter.getItemViewType(position);
        // A type that is negative or has never been recycled gets no convert view, and the adapter
        // builds a new one.
        if (type >= 0 && type < recycled.size() && !recycled.get(type).isEmpty()) {
            List<View> scrap = recycled.get(type);
            convertView = scrap.remove(scrap.size() - 1);
        }
        return adapter.getView(position, convertView, this);
    }

    private void recycle(int position, View view) {
        int type = adapter.getItemViewType(position);
        // Negative types, such as Adapter.IGNORE_ITEM_VIEW_TYPE, are not kept. Example: a first
        // view of type 2 grows the list to three scrap lists.
        if (type < 0) {
            return;
        }
        while (recycled.size() <= type) {
            recycled.add(new ArrayList<View>());
        }
        recycled.get(type).add(view);
    }

    private void removeAllChildren() {
        if (adapter != null) {
            for (int i = 0; i < getChildCount(); i++) {
                int position = firstPosition + i;
                // getItemViewType is asked for the child's position, so children whose positions
                // lie past a shrunken count are dropped instead of recycled.
                if (position < adapter.getCount()) {
                    recycle(position, getChildAt(i));
                }
            }
        }
        removeAllViewsInLayout();
    }

    private int childIndexAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Coordinates are in this view's space; right and bottom edges are exclusive, and -1
            // means no child was hit.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, and the detector sees every event whatever they return.
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }
}
