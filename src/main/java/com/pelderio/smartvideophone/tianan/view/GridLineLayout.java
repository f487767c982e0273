/*
 * A GridLayout that draws divider lines between its cells, each shaded by a gradient that is white
 * at both ends and light grey in the middle. The constructors enable drawing, and onDraw splits
 * the view evenly by the current column and row counts and draws one line fewer than each count.
 */
package com.pelderio.smartvideophone.tianan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;

public class GridLineLayout extends GridLayout {
    /**
     * Gradient colour stops, used together with the positions on the next line: 0, 0.3, 0.6 and 1
     * along each line.
     */
    private int[] colors = new int[]{Color.WHITE, Color.parseColor("#f5f2f2"), Color.parseColor("#f5f2f2"), Color.WHITE};
    private float[] weigth = new float[]{0.0f, 0.3f, 0.6f, 1f};
    private int columnCount;
    private int rowCount;

    public GridLineLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; without this call no lines appear.
        setWillNotDraw(false);
        columnCount = getColumnCount();
        rowCount = getRowCount();
    }

    public GridLineLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        columnCount = getColumnCount();
        rowCount = getRowCount();
    }

    public GridLineLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        columnCount = getColumnCount();
        rowCount = getRowCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = this.getPaddingLeft();
        int bottom = this.getPaddingBottom();
        int right = this.getPaddingRight();
        int top = this.getPaddingTop();
        int width = this.getWidth();
        int height = this.getHeight();
        // Column and row counts are read again at each draw, so a count set after construction
        // moves the lines; with no count yet (zero) no line is drawn.
        columnCount = getColumnCount();
        rowCount = getRowCount();
        // Integer division: a width of 1000 with 3 columns gives 333, so lines fall at 333 and 666
        // and any remainder widens the last cell. Math.max avoids dividing by zero.
        int columnDis = width / Math.max(columnCount, 1);
        int rowDis = height / Math.max(rowCount, 1);

        Paint paint = new Paint();
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.FILL);

        //纵向
        for (int i = 1; i < columnCount; i++) {
            int tmpColumn = columnDis * i;
            //设置渐变色
            LinearGradient linearGradient = new LinearGradient(tmpColumn + left, top, tmpColumn + left, height - bottom, colors, weigth, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            canvas.drawLine(tmpColumn, 0, tmpColumn, height, paint);
        }

        //横向
        for (int i = 1; i < rowCount; i++) {
            int tmpRow = rowDis * i;
            // Horizontal lines get a gradient that spans from the left padding to the width minus
            // the right padding.
            LinearGradient linearGradient = new LinearGradient(left, top + tmpRow, width - right, tmpRow + top, colors, weigth, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            canvas.drawLine(0, tmpRow, width, tmpRow, paint);
        }

    }
}
