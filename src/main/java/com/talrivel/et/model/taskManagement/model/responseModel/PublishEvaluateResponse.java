/*
 * Holds three String ids, evId, garageId and taskId, on top of BaseResponse, with plain getters
 * and setters. Any id that was never set reads back as null.
 */
package com.talrivel.et.model.taskManagement.model.responseModel;

import com.dalvitec.data.library.model.BaseResponse;

public class PublishEvaluateResponse extends BaseResponse
{
	private String evId;
	private String garageId;
	private String taskId;
	public String getEvId()
	{
		return evId;
	}
	public String getGarageId()
	{
		return garageId;
	}
	public String getTaskId()
	{
		return taskId;
	}
	public void setEvId(String evId)
	{
		this.evId = evId;
	}
	public void setGarageId(String garageId)
	{
		this.garageId = garageId;
	}
	public void setTaskId(String taskId)
	{
		this.taskId = taskId;
	}
}
