/*
 * Caller's result hooks: onSuccess for result code 0, onFail for failure codes that are not token
 * errors.
 */
package com.dalvitec.data.library.control;

import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

public interface IDataBackListener {
	void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse);
    void onFail(BaseRequest baseRequest);
}
