package com.dalvitec.data.base.ui.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.common.dialog.PushDialog;
import com.dalvitec.data.library.control.HandleControl;
import com.dalvitec.data.library.control.IDataBackListener;
import com.dalvitec.data.library.model.BaseDb;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

/**
 * @description 所有基础Activity
 */
public class BaseActivity extends FragmentActivity implements IDataBackListener {
    /**
     * Shared by every subclass instance; only set in onWindowFocusChanged when the activity is the
     * top task activity, and cleared on any pause.
     */
    public static boolean currentWindowFocus;

    /**
     * True between onResume and onPause, so it shows whether this activity is in the foreground.
     */
    protected boolean isRunning;
    /**
     * Set false in onCreate and true after super.onDestroy returns.
     */
    protected boolean isDestroyed;

    /**
     * Activity是否位于最前端
     * @param aClass      Activity类
     * @param mContext    上下文
     * @return true:属于   false:不属于
     */
    private boolean isActivityTop(Class aClass, final Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads only the first running task and its top activity; a list with no tasks would throw
        // here.
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        // Compares the fully qualified class name, so a subclass of aClass does not count as on
        // top.
        if (cn.getClassName().equals(aClass.getName())) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before super.onCreate, since window features can't
        // change once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        isDestroyed = false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
        // Any pause drops the shared focus flag, even if another activity is on top and never got
        // focus.
        currentWindowFocus = false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    /**
     * Empty default callbacks; subclasses override the ones they need, since every request below
     * passes this as the listener.
     */
    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
    }
    @Override
    public void onFail(BaseRequest request) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Shows the pending push dialog only when a message is waiting and it is not already
            // showing, so regaining focus does not stack it twice.
            if (PushDialog.getInstance().getLastMessageIntent() != null && !PushDialog.getInstance().isShowing()) {
                PushDialog.getInstance().loading();
            }
        } else {
            // Losing focus always hides the push dialog, even when this activity is not on top.
            PushDialog.getInstance().hide();
        }
        // Only the top activity writes the shared flag, so a background activity's focus event
        // can't overwrite it.
        if (isActivityTop(this.getClass(), this)) {
            currentWindowFocus = hasFocus;
        }
    }

    /**
     *  发送一个简单请求
     * @param reqUrl 请求路径
     * @param bdRequest 请求实体
     * @param responseClass 返回实体类类型
     */
    public void request(String reqUrl, BaseRequest bdRequest, Class<? extends BaseResponse> responseClass) {
        // Passes null for cache, loading style and tag; this activity is the result listener.
        HandleControl.getInstance().sendRequest(reqUrl,bdRequest,responseClass,null,this,null,null);
    }

    /**
     *  发送一个指定显示风格的简单请求
     * @param reqUrl 请求路径
     * @param bdRequest 请求实体
     * @param responseClass 返回实体类类型
     * @param style 显示风格类型
     */
    public void request(String reqUrl, BaseRequest bdRequest, Class<? extends BaseResponse> responseClass, LoadingStyle style) {
        HandleControl.getInstance().sendRequest(reqUrl,bdRequest,responseClass,null,this,style,null);
    }

    /**
     *  发送一个有缓存请求
     * @param reqUrl 请求路径
     * @param bdRequest 请求实体
     * @param responseClass 返回实体类类型
     * @param db 缓存实体
     */
    public void request(String reqUrl, BaseRequest bdRequest, Class<? extends BaseResponse> responseClass,BaseDb db) {
        HandleControl.getInstance().sendRequest(reqUrl,bdRequest,responseClass,db,this,null,null);
    }

    /**
     *  发送一个指定显示风格的有缓存请求
     * @param reqUrl 请求路径
     * @param bdRequest 请求实体
     * @param responseClass 返回实体类类型
     * @param db 缓存实体
     * @param style 显示风格类型
     */
    public void request(String reqUrl, BaseRequest bdRequest, Class<? extends BaseResponse> responseClass,BaseDb db,LoadingStyle style) {
        HandleControl.getInstance().sendRequest(reqUrl,bdRequest,responseClass,db,this,style,null);
    }

    /**
     *  发起以唯一标示区别请求
     * @param reqUrl 请求路径
     * @param bdRequest 请求实体
     * @param responseClass 返回实体类类型
     * @param db 缓存实体
     * @param style 显示风格类型
     * @param tag 唯一标示
     */
    public void request(String reqUrl, BaseRequest bdRequest, Class<? extends BaseResponse> responseClass,BaseDb db,LoadingStyle style,String tag) {
        HandleControl.getInstance().sendRequest(reqUrl,bdRequest,responseClass,db,this,style,tag);
    }

    /**
     *  发起以唯一标示区别请求
     * @param reqUrl 请求路径
     * @param bdRequest 请求实体
     * @param responseClass 返回实体类类型
     * @param tag 唯一标示
     */
    public void request(String reqUrl, BaseRequest bdRequest, Class<? extends BaseResponse> responseClass,String tag) {
        HandleControl.getInstance().sendRequest(reqUrl,bdRequest,responseClass,null,this,null,tag);
    }
}
