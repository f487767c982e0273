/*
 * Draws its text scrolling from right to left in a fixed paint colour, moving it by elapsed time
 * rather than per frame so the speed holds when the frame rate varies. Geometry comes from the
 * laid-out width: onDraw calls init lazily, and setShowText recomputes the geometry for new text.
 * Each draw requests the next, so scrolling continues while the view is drawn.
 */
package com.pelderio.smartvideophone.tianan.model.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    private long lastTime;
    private float textLength = 0f;// 文本长度
    private float viewWidth = 0f;
    private float step = 0f;// 文字的横坐标
    private float speed = 2f;// 像素数
    private float y = 0f;// 滚动文字的高度
    private float start_point = 0f;// 起点坐标
    private float run_length = 0f;// 总距离：viewWidth+2*textLength
    private Paint paint = null;// 绘图样式
    private String text = "";// 文本内容

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置字体滚动的速率，以像素为单位，默认是2像素
     *
     * @param speed
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void init() {
        paint = getPaint();
        paint.setColor(Color.parseColor("#DA3033"));
        text = getText().toString();
        textLength = paint.measureText(text);
        viewWidth = getWidth();
        step = textLength;
        // For a width of 300 and a text length of 100, step starts at 100 and start_point at 400,
        // so the first draw puts the text's left edge at 300, just past the right edge.
        start_point = viewWidth + step;
        run_length = viewWidth + 2 * textLength;
        y = getTextSize() + getPaddingTop();
        lastTime = System.currentTimeMillis();
    }

    public void setShowText(CharSequence msg) {
        setText(msg);
        text = getText().toString();
        textLength = getPaint().measureText(text);
        viewWidth = getWidth();
        step = textLength;
        start_point = viewWidth + step;
        run_length = viewWidth + 2 * textLength;
        y = getTextSize() + getPaddingTop();
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Width stays 0 until the view is laid out, so setup is deferred to the first draw and
        // repeated while the width is still 0 or until init has run.
        if (viewWidth == 0 || paint == null) {
            super.onDraw(canvas);
            init();
        }

        canvas.drawText(text, start_point - step, y, paint);

        long move = System.currentTimeMillis();
        long offset = move - lastTime;
        // Moves speed pixels per 20 ms elapsed; at the default 2 with 40 ms between frames, the
        // text shifts 4 pixels.
        step += (speed * offset / 20);
        lastTime = move;

        // Past run_length the text has fully left the view (x below -100 in the example), so it
        // restarts from the right.
        if (step > run_length) {
            step = textLength;
            start_point = viewWidth + step;
            run_length = viewWidth + 2 * textLength;
        }

        invalidate();
    }
}
