/*
 * Drives both gestures from onTouchEvent. Move events grow a zero-height header or the footer's
 * bottom padding by damped finger travel, and on release the pull is compared with a threshold to
 * start the action or snap back. The refreshing and loadingMore flags block a new gesture of the
 * same kind until stopRefresh or stopLoadMore resets them. A tap on the footer text starts a load
 * through the same path as a pull.
 */
package com.talrivel.et.model.taskManagement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and pull-up (or tap the footer) load more. Both are reported to
 * the IXListViewListener; the owner ends them with stopRefresh and stopLoadMore.
 */
public class XListView extends ListView {

    /**
     * Pull distance, in dp, past which releasing starts a refresh or a load.
     */
    private static final int PULL_DISTANCE_DP = 60;
    /**
     * Finger travel is damped by this factor while pulling.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Optional; with none set, the gestures still move the header and footer but no callback runs.
     */
    private IXListViewListener listener;

    private LinearLayout headerView;
    private TextView headerHint;
    private TextView headerTime;
    private LinearLayout footerView;
    private TextView footerHint;

    /**
     * Both gestures are on until the setters turn them off.
     */
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = true;
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * Raw Y of the previous event, or -1 when no gesture is in progress.
     */
    private float lastY = -1;
    /**
     * Current header height in pixels, never below 0.
     */
    private int headerHeight;
    /**
     * Extra bottom padding on the footer text, in pixels, never below 0.
     */
    private int footerPull;
    /**
     * PULL_DISTANCE_DP converted to pixels in init.
     */
    private int pullDistance;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Converted once with the screen density; at density 2.0, 60 dp becomes 120 px, which
        // gives a footer threshold of 60 px and a base padding of 30 px.
        pullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_DISTANCE_DP,
                context.getResources().getDisplayMetrics());

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerView.addView(headerHint);
        headerView.addView(headerTime);
        // The header starts at height 0; the pull changes it.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable and with no data object.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerHint = new TextView(context);
        footerHint.setGravity(Gravity.CENTER);
        footerHint.setText("查看更多");
        // Base padding is a quarter of the pull distance above and below; setFooterPull adds to
        // the bottom only.
        footerHint.setPadding(0, pullDistance / 4, 0, pullDistance / 4);
        footerView.addView(footerHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A tap goes through the same guards as a pull, so it does nothing while load more is off
        // or a load is running.
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Turning refresh off also collapses any open header; it does not clear the refreshing flag.
     */
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    /**
     * Hides the footer entirely when load more is off.
     */
    public void setPullLoadEnable(boolean enable) {
        // Turning it back on also resets the hint to its idle text.
        enablePullLoad = enable;
        footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            footerHint.setText("查看更多");
        }
    }

    /**
     * The header is collapsed even when no refresh was running, so a call at any time leaves it
     * closed.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerHint.setText("下拉刷新");
        }
        setHeaderHeight(0);
    }

    /**
     * Clears the flag unconditionally and removes any leftover pull padding.
     */
    public void stopLoadMore() {
        loadingMore = false;
        footerHint.setText("查看更多");
        setFooterPull(0);
    }

    public void setRefreshTime(String time) {
        headerTime.setText("最近更新：" + time);
    }

    private void setHeaderHeight(int height) {
        // Negative heights, such as from an upward drag that goes past closed, are clamped to 0.
        headerHeight = Math.max(height, 0);
        // Changes the existing layout params in place and then requests layout, so the list
        // redraws with the new height.
        headerView.getLayoutParams().height = headerHeight;
        headerView.requestLayout();
    }

    private void setFooterPull(int pull) {
        footerPull = Math.max(pull, 0);
        // The pull shows as extra bottom padding under the hint rather than as a change to the
        // footer's own size.
        footerHint.setPadding(0, pullDistance / 4, 0, pullDistance / 4 + footerPull);
    }

    private void startRefresh() {
        refreshing = true;
        headerHint.setText("正在刷新...");
        // Holds the header open at exactly the threshold height while the refresh runs.
        setHeaderHeight(pullDistance);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Both the pull release and the footer tap end here; a second call during a load returns
        // early.
        if (!enablePullLoad || loadingMore) {
            return;
        }
        loadingMore = true;
        footerHint.setText("正在加载...");
        // Removes the pull padding so the footer shows at its base size while loading.
        setFooterPull(0);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the starting Y is recorded; DOWN is still passed on to ListView below.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move arriving with no recorded start takes this event as the start, so its
                // delta is 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Header pull applies only at the top of the list; once the header is open, an
                // upward move shrinks it again.
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    // Travel is divided by 1.8, so a 90 px drag down adds 50 px to the header.
                    setHeaderHeight((int) (headerHeight + deltaY / OFFSET_RADIO));
                    headerHint.setText(headerHeight > pullDistance ? "松开刷新" : "下拉刷新");
                    // Keeps the list at its first item and consumes the event, so ListView does
                    // not scroll as well.
                    setSelection(0);
                    return true;
                }
                // Footer pull applies when the last position, which is the footer, is visible; the
                // event still goes on to ListView.
                if (enablePullLoad && !loadingMore && getLastVisiblePosition() == getCount() - 1
                        && (footerPull > 0 || deltaY < 0)) {
                    // Upward travel has a negative delta and increases the padding, so a 90 px
                    // drag up adds 50 px.
                    setFooterPull((int) (footerPull - deltaY / OFFSET_RADIO));
                    footerHint.setText(footerPull > pullDistance / 2 ? "松开加载更多" : "查看更多");
                }
                break;
            default:
                // Every action other than DOWN and MOVE, including UP and CANCEL, ends the gesture
                // and evaluates the release.
                lastY = -1;
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0 && headerHeight > 0) {
                    // Past the threshold the release starts a refresh, otherwise the header snaps
                    // closed; with a 120 px threshold, 121 px refreshes and 120 px does not.
                    if (headerHeight > pullDistance) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (enablePullLoad && !loadingMore && footerPull > 0) {
                    // The footer uses half the distance: with a 120 px pull distance, padding over
                    // 60 px starts a load and anything less is dropped.
                    if (footerPull > pullDistance / 2) {
                        startLoadMore();
                    } else {
                        setFooterPull(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Callbacks for the two list gestures.
     */
    public interface IXListViewListener {
        /**
         * Runs on the UI thread from a touch release; the owner must call stopRefresh when done,
         * or later pulls are ignored.
         */
        void onRefresh();

        /**
         * Runs once per load start; further pulls and taps are ignored until stopLoadMore.
         */
        void onLoadMore();
    }
}
