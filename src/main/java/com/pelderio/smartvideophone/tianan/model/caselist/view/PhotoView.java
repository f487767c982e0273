/*
 * Shows one bitmap scaled to fit the view, and lets the user zoom it between 1x and 4x by pinching
 * or double tapping and pan it when zoomed. The drawn transform is two matrices combined:
 * baseMatrix fits the picture to the view, and suppMatrix holds the user's zoom and pan on top of
 * it. Every gesture changes suppMatrix and then calls applyMatrix, which pulls the picture back
 * into view, stores its on-screen bounds in rect and installs the result. onTouchEvent feeds both
 * gesture detectors and uses those bounds to decide whether the parent may take the swipe.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Image view for one full-size picture: it fits the bitmap to the view, zooms with two fingers or a
 * double tap (1x to 4x) and pans the zoomed picture. While zoomed it keeps the touch from the
 * enclosing pager unless the picture's edge is reached.
 */
public class PhotoView extends ImageView {
    /**
     * Upper zoom limit, relative to the fitted size; the lower limit of 1 is written inline in
     * onScale.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * Zoom reached by a double tap from the fitted size; a second double tap goes back to 1.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    private Bitmap bitmap;
    /**
     * Fits the picture inside the view and centres it; rebuilt whenever the bitmap or the view
     * size changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after baseMatrix, so a scale of 1 here means the fitted
     * size.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused product of baseMatrix then suppMatrix, handed to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * The picture's on-screen bounds after the last applyMatrix; onTouchEvent reads it to find the
     * edges.
     */
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with the matrix set in applyMatrix instead of its
        // own fitting.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the pinch so the result stays within 1..MAX_SCALE; at scale 3 a factor of
                // 1.5 would give 4.5, so it becomes 4/3 and the result is exactly 4, and at scale
                // 1.2 a factor of 0.5 becomes 1/1.2, giving 1.
                if (scale * factor < 1f) {
                    factor = 1f / scale;
                } else if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                // Scaling about the fingers' focus point keeps the spot under the fingers fixed;
                // applyMatrix then pulls any exposed edge back.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While a pinch is running, its moving focus point already places the picture, so
                // scrolls are ignored.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the old position minus the new one, hence the
                // negation; applyMatrix then stops the pan at the picture's edges.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float error after zooming back to 1, so a picture at
                // about 1x still counts as unzoomed.
                final float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                final float x = e.getX();
                final float y = e.getY();
                SDK16.postOnAnimation(PhotoView.this, new Runnable() {
                    @Override
                    public void run() {
                        // The factor is worked out when the runnable runs, from the scale at that
                        // moment, so the result is exactly target; from 2.5 to 1 it is 0.4.
                        float factor = target / getScale();
                        suppMatrix.postScale(factor, factor, x, y);
                        applyMatrix();
                    }
                });
                return true;
            }
        });
    }

    /**
     * Shows the bitmap fitted to the view; null clears the view.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        // A new picture always starts unzoomed and unpanned.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout the width and height are 0 and updateBaseMatrix leaves baseMatrix as
        // identity; this is where the fit is computed once the size is known. suppMatrix is kept,
        // so zoom survives a resize.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, no gestures are taken and the event goes on to other handlers.
        if (getDrawable() == null) {
            return false;
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture detector is put first in the || so it sees every event even when the scale
        // detector already handled it.
        handled = gestureDetector.onTouchEvent(event) || handled;
        ViewParent parent = getParent();
        if (parent != null) {
            // A zoomed picture keeps the swipe for panning until its edge is on screen.
            boolean zoomed = getScale() > 1.01f;
            // Uses the bounds from the last applyMatrix, with 1 pixel of slack for rounding;
            // either horizontal edge being on screen counts.
            boolean atEdge = rect.left >= -1 || rect.right <= getWidth() + 1;
            // Only while zoomed: a multi-finger touch or a picture whose edges are both off screen
            // keeps the parent from intercepting, so at an edge a one-finger swipe can still go to
            // the parent.
            parent.requestDisallowInterceptTouchEvent(zoomed && (!atEdge || event.getPointerCount() > 1));
        }
        return handled;
    }

    private float getScale() {
        // Reads only the x scale of suppMatrix; zoom and pan here never skew or scale the axes
        // differently, so it stands for the zoom.
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // With no picture, no size yet or no intrinsic size, baseMatrix stays identity; e.g. a
        // 2000x1000 picture in a 1000x1000 view is scaled by 0.5 to 1000x500 and moved down 250 to
        // centre it.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the picture on screen (centred when smaller than the view) and draws it.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Maps the picture's own rectangle through both matrices to get where it lands on
            // screen.
            drawMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // An axis narrower than the view is centred: width 800 at left 100 in a 1080-wide view
            // gives dx = 140 - 100 = 40; a wider axis only moves to close a gap, e.g. left -1500
            // and right 500 gives dx = 580.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction goes into suppMatrix so later gestures build on the corrected
            // position, and rect is shifted by the same amount to stay in step.
            suppMatrix.postTranslate(dx, dy);
            rect.offset(dx, dy);
            drawMatrix.set(baseMatrix);
            // drawMatrix is rebuilt because suppMatrix has just changed.
            drawMatrix.postConcat(suppMatrix);
        } else {
            drawMatrix.reset();
        }
        setImageMatrix(drawMatrix);
    }
}
