/*
 * Shows a loading indicator, an animated GIF in an inflated layout, as a floating window. It
 * drives a Toast's internal TN object through reflection instead of calling Toast.show().
 * getInstance lazily builds one shared instance, whose constructor inflates the view, starts the
 * Glide load and runs initTN once. loading() attaches the view, re-runs initTN and invokes
 * TN.show, and hide() invokes TN.hide. The isShow flag keeps repeated loading() or hide() calls
 * from invoking TN twice in a row.
 */
package com.dalvitec.data.common.dialog;

import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.control.LoadingDialog;
import com.dalvitec.data.utils.DensityUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NoPermissionLoadingDialog implements LoadingDialog {

    public static NoPermissionLoadingDialog instance;
    private Method hide;
    private ImageView loadingGifImageView;
    private View mainView;
    private Object mTN;
    private WindowManager.LayoutParams params;
    private Method show;
    /**
     * -1 means keep whatever window animation TN already has; initTN copies any other value into
     * params.windowAnimations.
     */
    private int animations = -1;
    /**
     * Set by loading() and cleared by hide(), so each of them acts only when the state actually
     * changes.
     */
    private boolean isShow = false;
    /**
     * Built from the application context and never shown through Toast.show(); it serves only as
     * the holder of the TN object and its view.
     */
    private Toast toast = new Toast(DataApplication.getContext());

    private NoPermissionLoadingDialog() {
        mainView = View.inflate(DataApplication.getContext(), R.layout.data_no_permission_loading_dialog, null);
        loadingGifImageView = (ImageView) mainView.findViewById(R.id.loadingGifImageView);
        // Glide decodes the GIF at 50dp square, converted to pixels, with disk caching turned off.
        Glide.with(DataApplication.getContext()).load(R.drawable.loading).asGif().override(DensityUtil.dip2px(50), DensityUtil.dip2px(50)).diskCacheStrategy(DiskCacheStrategy.NONE).into(this.loadingGifImageView);
        // The toast has no view yet, so TN's next view is set from a view-less toast here;
        // loading() repeats initTN after setView.
        initTN();
    }

    public static NoPermissionLoadingDialog getInstance() {
        if (instance == null) {
            instance = new NoPermissionLoadingDialog();
        }
        return instance;
    }

    // Reaches into the Toast's internal TN object so the view can be shown and hidden manually.
    private void initTN() {
        try {
            Field mNextView = this.toast.getClass().getDeclaredField("mTN");
            mNextView.setAccessible(true);
            this.mTN = mNextView.get(this.toast);
            this.show = this.mTN.getClass().getMethod("show", IBinder.class);
            this.hide = this.mTN.getClass().getMethod("hide", new Class[0]);
            Field Tn = this.mTN.getClass().getDeclaredField("mParams");
            Tn.setAccessible(true);
            this.params = (WindowManager.LayoutParams) Tn.get(this.mTN);
            this.params.flags = 40;
            if (this.animations != -1) {
                this.params.windowAnimations = this.animations;
            }
            // Copies the toast's current view into TN's mNextView, so TN has the view to display
            // when show is invoked.
            Field f = this.mTN.getClass().getDeclaredField("mNextView");
            f.setAccessible(true);
            f.set(this.mTN, this.toast.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        if (this.isShow) {
            try {
                // TN.hide takes no arguments, hence the empty argument array.
                this.hide.invoke(this.mTN, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.isShow = false;
        }
    }

    @Override
    public boolean isShowing() {
        return this.isShow;
    }

    @Override
    public void loading() {
        if (!this.isShow) {
            this.toast.setView(this.mainView);
            // The -200 y offset shifts the window up from its gravity anchor.
            this.toast.setGravity(17, 0, -200);
            // Must follow setView and setGravity, because initTN re-reads mParams and copies the
            // now-attached mainView into TN's mNextView. Without it, TN would still hold the view
            // captured in the constructor.
            initTN();
            try {
                // Passes a null window token to TN.show(IBinder).
                this.show.invoke(this.mTN, (Object) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.isShow = true;
        }
    }
}
