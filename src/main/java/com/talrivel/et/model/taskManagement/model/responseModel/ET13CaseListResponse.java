/*
 * Holds a case-list reply on top of BaseResponse. It carries a list of CaseInfo entries, each
 * holding only a case number, and a record count kept as a String.
 */
package com.talrivel.et.model.taskManagement.model.responseModel;

import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

public class ET13CaseListResponse extends BaseResponse
{
	private List<CaseInfo> caseList;
	/**
	 * Kept as text, so any numeric use needs parsing first.
	 */
	private String recordCount;
	
	public List<CaseInfo> getCaseList()
	{
		return caseList;
	}

	public void setCaseList(List<CaseInfo> caseList)
	{
		this.caseList = caseList;
	}
	
	public String getRecordCount()
	{
		return recordCount;
	}

	public void setRecordCount(String recordCount)
	{
		this.recordCount = recordCount;
	}

	/**
	 * CaseInfo is a non-static inner class, so each instance is bound to an enclosing response
	 * object.
	 */
	public class CaseInfo
	{
		private String caseNo;

		public String getCaseNo()
		{
			return caseNo;
		}

		public void setCaseNo(String caseNo)
		{
			this.caseNo = caseNo;
		}
	}
}
