/*
 * Callback that receives a result code, a list of TypeBean entries and an error message.
 */
package com.talletia.ngcc.uwc.callback;

import com.talletia.ngcc.uwc.bean.TypeBean;

import java.util.List;

public interface ChatTypeCallBack {
    void getChatType(int chatCode, List<TypeBean> typeList, String errMessage);
}
