package com.talrivel.et.model.garageNetwork.model.responseModel;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 修理厂详情，含门店照片和评价
 */
public class GarageDetailResponse extends BaseResponse {
    //修理厂简称
    private String garageNameAbb;
    //修理厂地址
    private String garageAddrAbb;
    //联系电话
    private String contactPhone;
    //经度
    private String longitude;
    //纬度
    private String latitude;
    //最高承修金额，单位万元
    private String amountMax;
    //综合评分，百分制
    private String garageScore;
    //修理厂类别
    private String categoryName;
    //合作属性："01"ET服务，"02"增值服务，可逗号分隔
    private String categoryProperty;
    //合作类型
    private String cooperateType;
    //修理厂简介
    private String categoryDesc;
    //ET服务
    private String normalService;
    //服务特色
    private String serviceFeature;
    //门店评价
    private List<Review> reviewList;
    //门店照片
    private List<Photo> photoList;

    public String getGarageNameAbb() {
        return garageNameAbb;
    }

    public void setGarageNameAbb(String garageNameAbb) {
        this.garageNameAbb = garageNameAbb;
    }

    public String getGarageAddrAbb() {
        return garageAddrAbb;
    }

    public void setGarageAddrAbb(String garageAddrAbb) {
        this.garageAddrAbb = garageAddrAbb;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAmountMax() {
        return amountMax;
    }

    public void setAmountMax(String amountMax) {
        this.amountMax = amountMax;
    }

    public String getGarageScore() {
        return garageScore;
    }

    public void setGarageScore(String garageScore) {
        this.garageScore = garageScore;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryProperty() {
        return categoryProperty;
    }

    public void setCategoryProperty(String categoryProperty) {
        this.categoryProperty = categoryProperty;
    }

    public String getCooperateType() {
        return cooperateType;
    }

    public void setCooperateType(String cooperateType) {
        this.cooperateType = cooperateType;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public String getNormalService() {
        return normalService;
    }

    public void setNormalService(String normalService) {
        this.normalService = normalService;
    }

    public String getServiceFeature() {
        return serviceFeature;
    }

    public void setServiceFeature(String serviceFeature) {
        this.serviceFeature = serviceFeature;
    }

    public List<Review> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<Review> reviewList) {
        this.reviewList = reviewList;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }

    /**
     * Serializable because BigPicActivity receives a review as an intent extra.
     */
    public static class Review implements Serializable {
        //评价人昵称
        private String userNickname;
        //评价人头像
        private String userHeadPortrait;
        //评分，百分制
        private String evScore;
        //评价时间
        private String evTime;
        //维修花费
        private String evCost;
        //评价内容
        private String evMemo;
        //评价图片
        private List<reviewPhoto> reviewPhotoList;

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getUserHeadPortrait() {
            return userHeadPortrait;
        }

        public void setUserHeadPortrait(String userHeadPortrait) {
            this.userHeadPortrait = userHeadPortrait;
        }

        public String getEvScore() {
            return evScore;
        }

        public void setEvScore(String evScore) {
            this.evScore = evScore;
        }

        public String getEvTime() {
            return evTime;
        }

        public void setEvTime(String evTime) {
            this.evTime = evTime;
        }

        public String getEvCost() {
            return evCost;
        }

        public void setEvCost(String evCost) {
            this.evCost = evCost;
        }

        public String getEvMemo() {
            return evMemo;
        }

        public void setEvMemo(String evMemo) {
            this.evMemo = evMemo;
        }

        public List<reviewPhoto> getReviewPhotoList() {
            return reviewPhotoList;
        }

        public void setReviewPhotoList(List<reviewPhoto> reviewPhotoList) {
            this.reviewPhotoList = reviewPhotoList;
        }

        public static class reviewPhoto implements Serializable {
            private String photoUrl;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

        }
    }

    public static class Photo {
        private String photoUrl;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

    }
}
