/*
 * Holds a task-list reply for one case: the case number plus a list of TaskInfo entries. Each
 * entry is a flat set of String fields describing one task, its vehicle, source, contact, policy
 * and remark. There are only getters and setters. Nothing is checked or filled in, so any field
 * that was never set stays null.
 */
package com.talrivel.et.model.taskManagement.model.responseModel;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ET14TaskListResponse extends BaseResponse
{
	private String caseNo;
	/**
	 * Null until set. The setter stores the given list itself, so later changes to that list show
	 * through this response.
	 */
	private List<TaskInfo> taskInfoList;
	
	public String getCaseNo()
	{
		return caseNo;
	}

	public void setCaseNo(String caseNo)
	{
		this.caseNo = caseNo;
	}

	public List<TaskInfo> getTaskInfoList()
	{
		return taskInfoList;
	}

	public void setTaskInfoList(List<TaskInfo> taskInfoList)
	{
		this.taskInfoList = taskInfoList;
	}
	
	/**
	 * TaskInfo implements Serializable so a single entry can be serialized on its own. Because it
	 * is a non-static inner class, each instance also holds a hidden reference to its enclosing
	 * ET14TaskListResponse.
	 */
	public class TaskInfo implements Serializable
	{
		private String taskId;
		
		private String carType;
		
		private String licenseNo;
		
		private String vehicleBrand;
		
		private String taskSource;
		
		private String contact;
		
		private String contactPhone;
		
		private String policyNo;
		
		private String remark;
		
		public String getTaskId()
		{
			return taskId;
		}
		public void setTaskId(String taskId)
		{
			this.taskId = taskId;
		}
		public String getCarType()
		{
			return carType;
		}
		public void setCarType(String carType)
		{
			this.carType = carType;
		}
		public String getLicenseNo()
		{
			return licenseNo;
		}
		public void setLicenseNo(String licenseNo)
		{
			this.licenseNo = licenseNo;
		}
		public String getVehicleBrand()
		{
			return vehicleBrand;
		}
		public void setVehicleBrand(String vehicleBrand)
		{
			this.vehicleBrand = vehicleBrand;
		}
		public String getTaskSource()
		{
			return taskSource;
		}
		public void setTaskSource(String taskSource)
		{
			this.taskSource = taskSource;
		}
		public String getContact()
		{
			return contact;
		}
		public void setContact(String contact)
		{
			this.contact = contact;
		}
		public String getContactPhone()
		{
			return contactPhone;
		}
		public void setContactPhone(String contactPhone)
		{
			this.contactPhone = contactPhone;
		}
		public String getPolicyNo()
		{
			return policyNo;
		}
		public void setPolicyNo(String policyNo)
		{
			this.policyNo = policyNo;
		}
		public String getRemark()
		{
			return remark;
		}
		public void setRemark(String remark)
		{
			this.remark = remark;
		}
	}
}
