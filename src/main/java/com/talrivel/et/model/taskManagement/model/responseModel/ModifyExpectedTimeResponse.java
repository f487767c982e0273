/*
 * Reply type that adds nothing; it has only what BaseResponse defines.
 */
package com.talrivel.et.model.taskManagement.model.responseModel;

import com.dalvitec.data.library.model.BaseResponse;

public class ModifyExpectedTimeResponse extends BaseResponse
{
	
}
