package com.pelderio.smartvideophone.tianan.model.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image turned clockwise by a given number of degrees about the view's
 * centre; used for the direction arrow an agent sends during a call.
 */
public class RotateImageView extends ImageView {

    private int degree;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(int degree) {
        this.degree = degree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the turn from leaking into anything drawn later on this canvas.
        canvas.save();
        // Turning the canvas rather than the bitmap leaves the drawable itself unchanged. A degree
        // of 0 draws the image as it is.
        canvas.rotate(degree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
