package com.dalvitec.data.base.ui.fragment;

import android.support.v4.app.Fragment;

import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.control.HandleControl;
import com.dalvitec.data.library.control.IDataBackListener;
import com.dalvitec.data.library.model.BaseDb;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

/**
 * @description 所有基础Fragment
 */
public class BaseFragment extends Fragment implements IDataBackListener {
    /**
     * Empty default callbacks for the listener passed with each request; override to handle
     * results.
     */
    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
    }
    @Override
    public void onFail(BaseRequest request) {
    }

    /**
     *  发送一个简单请求
     * @param reqUrl 请求路径
     * @param bdRequest 请求实体
     * @param responseClass 返回实体类类型
     */
    public void request(String reqUrl, BaseRequest bdRequest, Class<? extends BaseResponse> responseClass) {
        // Every overload passes this fragment as the listener and null for every argument it does
        // not take.
        HandleControl.getInstance().sendRequest(reqUrl,bdRequest,responseClass,null,this,null,null);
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
        // Unlike BaseActivity, there is no overload with a loading style but no cache; pass null
        // for db to get that.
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
        // Same as the full overload with null cache and null loading style.
        HandleControl.getInstance().sendRequest(reqUrl,bdRequest,responseClass,null,this,null,tag);
    }
}
