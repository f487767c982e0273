/*
 * Empty subclass of BaseRequest that adds no fields or behaviour.
 */
package com.talrivel.et.model.service.common.model;

import com.dalvitec.data.library.model.BaseRequest;

public class ServiceRequestModel extends BaseRequest {
}
