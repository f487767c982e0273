/*
 * Callback that receives an event code, a status, a list of ArgsBean arguments and an error
 * message.
 */
package com.talletia.ngcc.uwc.callback;

import com.talletia.ngcc.uwc.bean.ArgsBean;

import java.util.List;

public interface EventCallBack {
    void getEvent(int eventCode, int status, List<ArgsBean> argsList, String errMessage);
}
