/*
 * Empty subclass of BaseResponse that adds no fields or behaviour.
 */
package com.talrivel.et.model.service.common.model;

import com.dalvitec.data.library.model.BaseResponse;

public class ServiceResponseModel extends BaseResponse {
}
