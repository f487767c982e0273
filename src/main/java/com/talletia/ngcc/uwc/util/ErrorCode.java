package com.talletia.ngcc.uwc.util;

/**
 * 错误码
 */
public class ErrorCode {
    /**
     * 操作成功
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 参数错误
     */
    public static final int CODE_ERROR_PARAM = -1;
    /**
     * 网络错误
     */
    public static final int CODE_ERROR_NETWORK = -2;
    /**
     * 状态错误
     */
    public static final int CODE_ERROR_STATUS = -3;
    /**
     * 未注册
     */
    public static final int CODE_NOT_REGISTER = -4;
    /**
     * 操作等待
     */
    public static final int CODE_OPERATION_WAITE = -5;
    /**
     * 响应结果错误
     */
    public static final int CODE_ERROR_RESPONSE_RESULT = -7;
    /**
     * 网络不可连接
     */
    public static final int CODE_ERROR_NETWORK_CONNECTING = -9;

}
