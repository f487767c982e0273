/*
 * Draws a GridLineLayout made in code inside a 100 × 100 FrameLayout into an ARGB bitmap and reads
 * pixel alpha. With no counts set, (50, 25) stays fully transparent. With two columns and two
 * rows, (50, 25) on the vertical midline and (25, 50) on the horizontal midline become opaque.
 */
package com.pelderio.smartvideophone.tianan.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The divider lines of a grid made in code, with no background, drawn as its parent draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridLineLayoutTest {

    private static Bitmap draw(FrameLayout parent) {
        // Exact 100 × 100 measure and layout, then drawing the parent, so the grid is drawn
        // through its parent's dispatch, not called directly.
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aGridMadeInCodeDrawsBeforeItHasCountsAndThenPaintsItsInnerLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        GridLineLayout grid = new GridLineLayout(activity);
        parent.addView(grid, new FrameLayout.LayoutParams(100, 100));
        // Drawing with no counts set must not fail and leaves the centre column transparent.
        assertEquals(0, Color.alpha(draw(parent).getPixel(50, 25)));

        grid.setColumnCount(2);
        grid.setRowCount(2);
        Bitmap lines = draw(parent);
        assertEquals(255, Color.alpha(lines.getPixel(50, 25)));
        assertEquals(255, Color.alpha(lines.getPixel(25, 50)));
    }
}
