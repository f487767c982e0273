/*
 * Converts dp to pixels with the screen density, rounding: 10dp at 1.5 gives 15.
 */
package com.dalvitec.data.utils;

import com.dalvitec.data.common.app.DataApplication;

public class DensityUtil {
    public static int dip2px(float dpValue) {
        float scale = DataApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
