package com.talletia.ngcc.uwc.callback;

/**
 * Reports the outcome of an operation as a status code plus error text.
 */
public interface OperateCallBack {
    /**
     * 回调方法
     * status 状态码
     * errMessage
     */
   void getOperateResult( int status, String errMessage);
}
