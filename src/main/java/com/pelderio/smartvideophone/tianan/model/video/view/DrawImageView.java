/*
 * Draws a translucent red outline, a rectangle or a circle, over the image this view shows, and
 * can mirror the whole view horizontally. setRect and setCircle scale their inputs into one shared
 * Rect, pick the shape and restart a ten-second timer whose message empties the Rect and hides the
 * shape; onDraw paints whichever shape type names.
 */
package com.pelderio.smartvideophone.tianan.model.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DrawImageView extends ImageView {

    private static final int UNKOWN = 0;

    private static final int RECT = 1;

    private static final int CIRCLE = 2;
    // 信息展示延迟时间（毫秒）
    private static final int SHOW_DELAY = 10000;

    private Paint paint = new Paint();

    private Rect rect;

    private boolean reverse;

    private Handler handler;

    private int type;

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
        paint.setAlpha(100);
        // The handler uses the looper of the thread that builds the view; its only message, what
        // 0, arrives SHOW_DELAY after the latest setRect or setCircle and clears the outline.
        handler= new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                rect.setEmpty();
                cleanRectCircle();
                return true;
            }
        });
        rect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (type==RECT){
            canvas.drawRect(rect, paint);
        }else if (type==CIRCLE){
            // Integer division recovers the radius, since setCircle makes the width twice it:
            // radius 15 gives width 30 and is redrawn as 15.
            canvas.drawCircle(rect.centerX(),rect.centerY(),rect.width()/2,paint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Save and restore limit the flip to this pass, so the image and the outline are mirrored
        // together around the view's center.
        canvas.save();
        if (reverse) {
            canvas.scale(-1, 1, getWidth() / 2, getHeight() / 2);
        }
        super.draw(canvas);
        canvas.restore();
    }

    public void setRect(int left, int top, int width, int height, float scale, boolean reverse) {
        // The empty check uses the unscaled size, so a scale like 0.3 can still shrink width 1 to
        // 0 while type stays RECT.
        type=width==0&&height==0?UNKOWN:RECT;
        this.reverse = reverse;
        // Compound assignment casts the product back to int, truncating: left 101 with scale 1.5
        // becomes 151.
        left *= scale;
        top *= scale;
        width *= scale;
        height *= scale;
        rect.set(left, top, left + width, top + height);
        // Removing the pending clear message before posting another restarts the ten seconds, so
        // the outline stays while updates keep coming.
        if (handler.hasMessages(0)){
            handler.removeMessages(0);
        }
        handler.sendEmptyMessageDelayed(0,SHOW_DELAY);
        invalidate();
    }

    public void setRect(int left, int top, int width, int height, float scale) {
        setRect(left, top, width, height, scale, false);
    }

    public void setRect(int left, int top, int width, int height, boolean reverse) {
        setRect(left, top, width, height, 1, reverse);
    }

    public void setCircle(int left, int top, int radius, float scale, boolean reverse) {
        type=radius==0?UNKOWN:CIRCLE;
        this.reverse = reverse;
        // left and top are used as the circle's center, not a corner.
        int centerX = (int) (left * scale);
        int centerY = (int) (top * scale);
        radius *= scale;
        rect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        if (handler.hasMessages(0)){
            handler.removeMessages(0);
        }
        handler.sendEmptyMessageDelayed(0,SHOW_DELAY);
        invalidate();
    }

    public void setCircle(int left, int top, int radius, float scale) {
        setCircle(left, top, radius, scale, false);
    }

    public void setCircle(int left, int top, int radius, boolean reverse) {
        setCircle(left, top, radius, 1, reverse);
    }

    public void cleanRectCircle(){
        type=UNKOWN;
        invalidate();
    }
}
