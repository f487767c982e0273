/*
 * Holds the detail reply for one task as flat String fields: vehicle, owner and policy data,
 * coordinates, a series of times, evaluation results, and the assigned garage with its own
 * coordinates. Two inner lists add per-item scores and photo links. The detail screens read it in
 * onSuccess, copying fields into TextViews and caching a few for later call and navigation
 * actions. Nothing is validated or converted here, so each String field may be null or any text.
 */
package com.talrivel.et.model.taskManagement.model.responseModel;

import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

public class TaskDetailResponse extends BaseResponse
{
	/**
	 * The B-style not-evaluated screen caches this as the number its contact-garage row dials.
	 */
	private String garageMobile;
	private String userPhone;
	private String surveyNumber;
	private String surveyName;
	private String registNo;
	private String licenseNo;
	private String vehicleModel;
	private String carOwner;
	/**
	 * Both detail screens show this in the owner-phone field and use it as the number for their
	 * call button, and for the SMS button where one exists.
	 */
	private String mobile;
	private String policyNo;
	private String address;
	/**
	 * Coordinates are text, not numbers. The not-evaluated screen passes these, latitude first, to
	 * NavigationActivity; it does not use garageLongitude and garageLatitude for that.
	 */
	private String longitude;
	private String latitude;
	private String remark;
	/**
	 * Times are raw Strings with no enforced format. The screens display expectedTime,
	 * confirmTime, informTime and finishTime exactly as received.
	 */
	private String expectedTime;
	private String status;
	private String startTime;
	private String confirmTime;
	private String informTime;
	private String finishTime;
	/**
	 * Evaluation summary fields, all text. Per-item scores live separately in scoreList.
	 */
	private String evTime;
	private String evScore;
	private String evCost;
	private String evMemo;
	/**
	 * Null until set. The setter keeps the given list reference rather than a copy, and the same
	 * holds for photoList.
	 */
	private List<Score> scoreList;
	private String carType;
	private List<PhotoUrl> photoList;
	private String garageName;
	/**
	 * Cached by the not-evaluated screen and passed to GarageDetailActivity from its garage-detail
	 * row.
	 */
	private String garageId;
	private String garageLongitude;
	private String garageLatitude;
	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}
	public String getMobile()
	{
		return mobile;
	}
	public String getCarType()
	{
		return carType;
	}
	public String getGarageMobile()
	{
		return garageMobile;
	}
	public String getUserPhone()
	{
		return userPhone;
	}
	public String getSurveyNumber()
	{
		return surveyNumber;
	}
	public String getSurveyName()
	{
		return surveyName;
	}
	public String getRegistNo()
	{
		return registNo;
	}
	public String getLicenseNo()
	{
		return licenseNo;
	}
	public String getVehicleModel()
	{
		return vehicleModel;
	}
	public String getCarOwner()
	{
		return carOwner;
	}
	public String getPolicyNo()
	{
		return policyNo;
	}
	public String getAddress()
	{
		return address;
	}
	public String getLongitude()
	{
		return longitude;
	}
	public String getLatitude()
	{
		return latitude;
	}
	public String getRemark()
	{
		return remark;
	}
	public String getExpectedTime()
	{
		return expectedTime;
	}
	public String getStatus()
	{
		return status;
	}
	public String getStartTime()
	{
		return startTime;
	}
	public String getConfirmTime()
	{
		return confirmTime;
	}
	public String getInformTime()
	{
		return informTime;
	}
	public String getFinishTime()
	{
		return finishTime;
	}
	public String getEvTime()
	{
		return evTime;
	}
	public String getEvScore()
	{
		return evScore;
	}
	public String getEvCost()
	{
		return evCost;
	}
	public String getEvMemo()
	{
		return evMemo;
	}
	public List<Score> getScoreList()
	{
		return scoreList;
	}
	public List<PhotoUrl> getPhotoList()
	{
		return photoList;
	}
	public void setCarType(String carType)
	{
		this.carType = carType;
	}
	public void setGarageMobile(String garageMobile)
	{
		this.garageMobile = garageMobile;
	}
	public void setUserPhone(String userPhone)
	{
		this.userPhone = userPhone;
	}
	public void setSurveyNumber(String surveyNumber)
	{
		this.surveyNumber = surveyNumber;
	}
	public void setSurveyName(String surveyName)
	{
		this.surveyName = surveyName;
	}
	public void setRegistNo(String registNo)
	{
		this.registNo = registNo;
	}
	public void setLicenseNo(String licenseNo)
	{
		this.licenseNo = licenseNo;
	}
	public void setVehicleModel(String vehicleModel)
	{
		this.vehicleModel = vehicleModel;
	}
	public void setCarOwner(String carOwner)
	{
		this.carOwner = carOwner;
	}
	public void setPolicyNo(String policyNo)
	{
		this.policyNo = policyNo;
	}
	public void setAddress(String address)
	{
		this.address = address;
	}
	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}
	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
	public void setExpectedTime(String expectedTime)
	{
		this.expectedTime = expectedTime;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}
	public void setConfirmTime(String confirmTime)
	{
		this.confirmTime = confirmTime;
	}
	public void setInformTime(String informTime)
	{
		this.informTime = informTime;
	}
	public void setFinishTime(String finishTime)
	{
		this.finishTime = finishTime;
	}
	public void setEvTime(String evTime)
	{
		this.evTime = evTime;
	}
	public void setEvScore(String evScore)
	{
		this.evScore = evScore;
	}
	public void setEvCost(String evCost)
	{
		this.evCost = evCost;
	}
	public void setEvMemo(String evMemo)
	{
		this.evMemo = evMemo;
	}
	public void setScoreList(List<Score> scoreList)
	{
		this.scoreList = scoreList;
	}
	public void setPhotoList(List<PhotoUrl> photoList)
	{
		this.photoList = photoList;
	}
	/**
	 * One scored evaluation item. Unlike the other fields, score is a primitive int, so an unset
	 * score reads as 0 rather than null.
	 */
	public class Score
	{
		private String evItemId;
		private String itemName;
		private int score;
		public String getEvItemId()
		{
			return evItemId;
		}
		public String getItemName()
		{
			return itemName;
		}
		public int getScore()
		{
			return score;
		}
		public void setEvItemId(String evItemId)
		{
			this.evItemId = evItemId;
		}
		public void setItemName(String itemName)
		{
			this.itemName = itemName;
		}
		public void setScore(int score)
		{
			this.score = score;
		}
	}
	public String getGarageName()
	{
		return garageName;
	}
	public String getGarageId()
	{
		return garageId;
	}
	public void setGarageName(String garageName)
	{
		this.garageName = garageName;
	}
	public void setGarageId(String garageId)
	{
		this.garageId = garageId;
	}
	
	public String getGarageLongitude()
	{
		return garageLongitude;
	}
	public String getGarageLatitude()
	{
		return garageLatitude;
	}
	public void setGarageLongitude(String garageLongitude)
	{
		this.garageLongitude = garageLongitude;
	}
	public void setGarageLatitude(String garageLatitude)
	{
		this.garageLatitude = garageLatitude;
	}
	/**
	 * Wraps a single photo link String; photoList holds these wrappers rather than bare Strings.
	 */
	public class PhotoUrl
	{
		private String photoUrl;

		public String getPhotoUrl()
		{
			return photoUrl;
		}

		public void setPhotoUrl(String photoUrl)
		{
			this.photoUrl = photoUrl;
		}
	}
}
