/*
 * Custom on/off toggle view drawn from four bitmaps, a background and a knob image for each state.
 * The bitmaps and the vertical offset are static, so all instances share them, and init reloads
 * any that are null or recycled whenever a view is built. Touch drives the state: down starts
 * sliding, move records the finger's x, and up sets the state by which half of the background the
 * finger left, then notifies listeners if it changed. onDraw paints the background at the shared
 * offset, then the knob at the finger's x while sliding, otherwise at the edge matching the state.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelderio.smartvideophone.tianan.R;

import java.util.ArrayList;

/**
 * 开关控件
 */
public class SwitchButton extends View implements View.OnTouchListener {

    private static Bitmap switchBgOn;// 选择时所需背景图片
    private static Bitmap switchBgOff;// 未选时所需背景图片
    private static Bitmap slipSwitchButtonOn;// 打开时的点图片
    private static Bitmap slipSwitchButtonOff;// 关闭时的点图片
    /**
     * Computed as half the knob height minus half the background height, which centres the
     * background vertically on the knob; e.g. knob 60 and background 40 give 30 - 20 = 10.
     */
    private static int linePosition;// 背景图片的纵向偏移
    // 是否正在滑动
    private boolean isSlipping = false;
    // 滑块的起始坐标
    private float previousX;
    // 滑块的当前坐标
    private float currentX;
    // 点击状态，默认关闭
    private boolean switchState = false;
    // 开关状态监听器集合
    private ArrayList<OnSwitchListener> onSwitchListenerList;

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    /**
     * 开关初始化操作
     */
    private void init() {
        // 如果图片被回收则重新加载
        if (null == switchBgOn || switchBgOn.isRecycled()) {
            // Decoded only when missing or recycled; a replaced bitmap is shared, so it takes
            // effect for every instance.
            switchBgOn = BitmapFactory.decodeResource(getResources(), R.mipmap.switch_backgroud_on);
        }
        if (null == switchBgOff || switchBgOff.isRecycled()) {
            switchBgOff = BitmapFactory.decodeResource(getResources(), R.mipmap.switch_backgroud_off);
        }
        if (null == slipSwitchButtonOn || slipSwitchButtonOn.isRecycled()) {
            slipSwitchButtonOn = BitmapFactory.decodeResource(getResources(), R.mipmap.switch_backgroud_slip_on);
        }
        if (null == slipSwitchButtonOff || slipSwitchButtonOff.isRecycled()) {
            slipSwitchButtonOff = BitmapFactory.decodeResource(getResources(), R.mipmap.switch_backgroud_slip_off);
        }
        // Zero doubles as not yet computed, so when the heights give a zero offset it is simply
        // recomputed on each init with the same result.
        if (0 == linePosition) {
            linePosition = slipSwitchButtonOn.getHeight() / 2
                    - switchBgOn.getHeight() / 2;
        }
        // 设置监听器，监听onTouch事件
        this.setOnTouchListener(this);
        // 创建开关状态监听器集合对象
        this.onSwitchListenerList = new ArrayList<>();
    }

    /**
     * 设置开关状态
     */
    public void setSwitchState(boolean switchState) {
        // Changes state and redraws without notifying listeners; only a touch release fires
        // onSwitched.
        this.switchState = switchState;
        invalidate();

    }

    /**
     * 获取开关状态
     *
     * @return 当前开关状态
     */
    public boolean getSwitchState() {
        return this.switchState;
    }

    /**
     * 添加自定义开关状态监听
     */
    public void addOnSwitchStateListener(OnSwitchListener osListener) {
        // Listeners are kept in insertion order with no duplicate check, so a listener added twice
        // is notified twice.
        this.onSwitchListenerList.add(osListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // 根据状态画背景图片
        if (switchState) {
            canvas.drawBitmap(switchBgOn, 0, linePosition, paint);
        } else {
            canvas.drawBitmap(switchBgOff, 0, linePosition, paint);
        }
        float slipX;
        if (isSlipping) { // 如果开关处于滑动,获取滑动当前位置的X坐标
            // The raw finger x becomes the knob's left edge, so the knob sits to the right of the
            // finger rather than centred on it.
            slipX = currentX;
        } else {// 如果停止滑动则根据点图片状态判断目前开关位置
            if (switchState) {
                // Right end: the knob's left edge at background width minus knob width, so its
                // right edge lines up with the background.
                slipX = switchBgOn.getWidth() - slipSwitchButtonOn.getWidth();
            } else {
                slipX = 0;
            }
        }

        // 防止点图片超出背景的大小
        if (slipX < 0) {
            // The clamp keeps the knob's left edge within 0 to background width minus knob width;
            // e.g. background 100 and knob 40 allow 0 to 60, so a finger at 90 draws at 60.
            slipX = 0;
        } else if (slipX > switchBgOn.getWidth() - slipSwitchButtonOn.getWidth()) {
            slipX = switchBgOn.getWidth() - slipSwitchButtonOn.getWidth();
        }

        // 渲染
        if (switchState) {
            // The knob image follows the committed state, not the drag position, so it only
            // changes image after release.
            canvas.drawBitmap(slipSwitchButtonOn, slipX, 0, paint);
        } else {
            canvas.drawBitmap(slipSwitchButtonOff, slipX, 0, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given specs are overridden: size is fixed to background width by knob height,
        // whatever the layout asks for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置自定义控件大小为背景图片大小即可
        setMeasuredDimension(switchBgOn.getWidth(), slipSwitchButtonOn.getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action is compared unmasked, so extra-finger pointer actions match no case, but they
        // still cause a redraw below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Recorded even when not sliding, but onDraw reads it only while isSlipping is
                // true.
                currentX = event.getX();
                break;
            case MotionEvent.ACTION_DOWN:
                isSlipping = true;
                break;
            case MotionEvent.ACTION_UP:
                isSlipping = false;
                // State comes from the release x against half the background width, not from drag
                // distance. E.g. width 100 gives threshold 50, so release at 50 is off and at 51
                // is on. A tap works the same way, so tapping the right half turns the switch on.
                boolean lastSwitchState = switchState;
                // 求得目前滑动点的位置的是否大于背景图宽度的一半
                switchState = event.getX() > (switchBgOn.getWidth() / 2);
                // 如果改变滑动状态则进行处理
                if (lastSwitchState != switchState && onSwitchListenerList.size() > 0) {
                    for (OnSwitchListener onSwitchlistener : onSwitchListenerList) {
                        // Called synchronously on the touch-handling thread, before the redraw
                        // below is requested.
                        onSwitchlistener.onSwitched(SwitchButton.this, switchState);
                    }
                }
                break;
        }
        // 重新绘制控件
        invalidate();
        // Consuming every event keeps this view receiving the later move and up events of the
        // gesture.
        return true;
    }

    /**
     * 开关点击事件监听器
     */
    public interface OnSwitchListener {
        /**
         * Receives the view and its new state, and only when a touch release actually changed the
         * state.
         */
        void onSwitched(View view, boolean switchState);
    }
}
