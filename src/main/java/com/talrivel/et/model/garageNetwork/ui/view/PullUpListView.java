/*
 * A ListView that shows a hidden footer when the user drags upward at the end of the list, and
 * asks a listener to load more once the drag passes the footer's full height and the finger lifts.
 * initView hides the footer by giving it a negative top padding equal to its measured height.
 * onTouchEvent changes that padding as the finger moves and steps the state through NONE, PULL,
 * RELEASE and REFRESHING. Move events are ignored while REFRESHING, so after loading the caller
 * must call hideFooterView to collapse the footer and return to NONE.
 */
package com.talrivel.et.model.garageNetwork.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;

public class PullUpListView extends ListView {
	private TextView footerText;
	private int footerHeight;

	/**
	 * Y of the last ACTION_DOWN; every move measures its drag distance from here.
	 */
	private int startY;
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	private Context context;

	private View footerView = null;

	/**
	 * 正在载入更多
	 */
	private boolean isLoadingMore = false;

	/**
	 * 滑动到底部监听
	 */
	private boolean isScrollToBottom = false;
	private PullUpRefreshListener myListener;

	/**
	 * 上拉刷新的状态 0代表正常；1代表上拉；2代表释放刷新；3代表正在刷新
	 */
	private int state = NONE;
	public PullUpListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PullUpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * 初始化底部 footer 并将其隐藏.
	 */
	private void initView() {
		footerView = LayoutInflater.from(context).inflate(R.layout.listview_loadbar, null);
		footerText = (TextView) footerView.findViewById(R.id.tv_footer);
		// A 0,0 spec is MeasureSpec.UNSPECIFIED, so the footer reports its natural height before
		// it has been laid out.
		footerView.measure(0,0);
		footerHeight = footerView.getMeasuredHeight();
		// A top padding of minus the full height pushes the footer's content out of view until a
		// drag pulls it back.
		footerView.setPadding(0, -footerHeight, 0, 0);
		this.addFooterView(footerView);
	}
	 @Override  
	    public boolean onTouchEvent(MotionEvent event) {  
	        switch (event.getAction()) {  
	        case MotionEvent.ACTION_DOWN:  
	            startY = (int) event.getY();  
	            break;  
	        case MotionEvent.ACTION_MOVE:  
	//      处于刷新状态时不处理上拉  
	            if (REFRESHING != state){ 
	                // getCount includes the footer, so this holds only when the footer row itself
	                // is on screen.
	                if (getLastVisiblePosition() == getCount() - 1) {
	                    int tempY = (int) event.getY();  
	                    int paddingY = tempY - startY;  
	                    // Example with footerHeight 60: dragging up 80 px gives paddingY -80 and
	                    // topPadding 20, which means RELEASE; dragging up 30 px gives -30, which
	                    // means PULL.
	                    int topPadding = -footerHeight - paddingY;  
	                    // The state checks make the text and log update only on a change, not on
	                    // every move event.
	                    if (topPadding > 0 && state != RELEASE) {
	                    	Log.i("aa", "释放刷新"+footerHeight);
	                        state = RELEASE;  
	                        footerText.setText("释放刷新");  
	                    } else if (topPadding < 0 && state != PULL) {  
	                        state = PULL;  
	                        footerText.setText("上拉刷新");
	                        Log.i("aa", "上拉刷新"+footerHeight);
	                    }  
	                    footerView.setPadding(0, topPadding, 0, 0);  
	                }  
	   
	  
	            }  
	   
	            break;  
	       
	        case MotionEvent.ACTION_UP:  
	            if (state == RELEASE) {  
	                state = REFRESHING;  
	                isLoadingMore = true;  
	                // Zero padding shows the whole footer while loading.
	                footerView.setPadding(0, 0, 0, 0);  
	                if (myListener != null) {  
	                    myListener.onLoadingMore();  
	                }  
	            } else if (state == PULL) {  
	                // A drag that fell short collapses the footer again; a NONE state leaves it as
	                // it is.
	                state = NONE;  
	                footerView.setPadding(0, -footerHeight, 0, 0);  
	            }  
	            break;  
	       
	        default:  
	            break;  
	        }  
	   
	        // Super still runs, so normal scrolling and flinging continue under the pull logic.
	        return super.onTouchEvent(event);  
	    }  
	 
	  
	  
	    /** 
	     *  隐藏 footer  
	     */  
	    public void hideFooterView() {  
	        // This undoes the REFRESHING set on release, which lets pulls start working again.
	        footerView.setPadding(0, -footerHeight, 0, 0);  
	        isLoadingMore = false;  
	        state = NONE;  
	  
	    }  
	  
	  
	    public void setPullUpRefreshListener(PullUpRefreshListener listener) {  
	        this.myListener = listener;  
	    }  
	  
	    public interface PullUpRefreshListener {  
	        void onLoadingMore();  
	    } 
}
