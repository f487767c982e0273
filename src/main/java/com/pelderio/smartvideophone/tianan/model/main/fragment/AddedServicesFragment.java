/*
 * Fragment for the added-services tab. It only inflates a fixed layout, logging each view creation
 * with a running count and each change to its hidden state.
 */
package com.pelderio.smartvideophone.tianan.model.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelderio.smartvideophone.tianan.R;

/**
 * 增值服务
 */
public class AddedServicesFragment extends Fragment {
    private String TAG = "MainActivity";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Post-increment logs 0 on the first view creation, then 1, 2 and so on.
        Log.i(TAG, "AddedServicesFragment" + "   i===" + i++);
        return inflater.inflate(R.layout.add_services_fragment, container, false);
    }

    /**
     * Counts onCreateView calls for this fragment instance. A new instance starts again from 0.
     */
    private int i=0;
    /**
     * 当使用show和hide显示的时候，控制生命周期的方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is shown or hidden with show and hide, not when its view is
        // recreated.
        super.onHiddenChanged(hidden);
        Log.i(TAG, "4444444444444");
    }
}
