/*
 * Contract for a data source: read by request, or write a request together with its response.
 */
package com.dalvitec.data.library.db;

import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

public interface IDB {
    BaseResponse query(BaseRequest baseRequest);
    BaseResponse upData(BaseRequest baseRequest, BaseResponse baseResponse);
}
