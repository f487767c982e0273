package com.pelderio.smartvideophone.tianan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's FragmentTabHost under the app's own name, as MainActivity and its
 * layout use it; it adds nothing.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    /**
     * Only these two constructors exist. Inflating from XML uses the one taking an AttributeSet.
     */
    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
