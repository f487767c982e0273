/*
 * Server reply for a garage list: a total record count plus the garages on the current page. Each
 * Garage carries identity, location, rating, service and cooperation details, almost all as
 * strings. The classes are plain data holders: getters and setters store and return values without
 * checking them.
 */
package com.talrivel.et.model.garageNetwork.model.responseModel;

import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

public class GarageListResponse extends BaseResponse {

    /**
     * Set separately from garageList, and nothing here keeps it equal to the list's size.
     */
    private int recordCount;

    /**
     * Stays null until set. The getter hands back the stored list itself, not a copy, so callers
     * should check for null.
     */
    private List<Garage> garageList;

    public List<Garage> getGarageList() {
        return garageList;
    }
    public int getRecordCount() {
        return recordCount;
    }
    public void setGarageList(List<Garage> garageList) {
        this.garageList = garageList;
    }
    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * Garage is a non-static inner class, so each instance is bound to an enclosing
     * GarageListResponse. Creating one directly needs an outer instance, as in outer.new Garage().
     */
    public class Garage{
        /**
         * The only numeric field in Garage; every other field is a string.
         */
        private int orderNumber;
        private String garageId;
        private String garageName;
        private String categoryName;

        private String garageAddr;
        /**
         * Coordinates are kept as strings, so any map or distance calculation must parse them
         * first, and no number format is checked here.
         */
        private String longitude;
        private String latitude;
        /**
         * Distance and score are strings too, and no unit or range is enforced by this class.
         */
        private String distance;
        private String score;
        /**
         * Stored as given, with no format check.
         */
        private String garageLogo;

        private String categoryDesc;//类型描述
        private String normalService;//维修保养
        private String specializedBrand;//经营品牌
        private String categoryProperty;//合作属性

        private String cooperateType;//合作类型
        private String garageMobile;//手机号

        /**
         * The accessors below read and write single fields with no side effects, in no required
         * order.
         */
        public int getOrderNumber() {
            return orderNumber;
        }
        public String getGarageId() {
            return garageId;
        }
        public String getGarageName() {
            return garageName;
        }
        public String getCategoryName() {
            return categoryName;
        }
        public String getGarageAddr() {
            return garageAddr;
        }
        public String getLongitude() {
            return longitude;
        }
        public String getLatitude() {
            return latitude;
        }
        public String getDistance() {
            return distance;
        }
        public String getScore() {
            return score;
        }
        public void setOrderNumber(int orderNumber) {
            this.orderNumber = orderNumber;
        }
        public void setGarageId(String garageId) {
            this.garageId = garageId;
        }
        public void setGarageName(String garageName) {
            this.garageName = garageName;
        }
        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
        public void setGarageAddr(String garageAddr) {
            this.garageAddr = garageAddr;
        }
        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }
        public void setDistance(String distance) {
            this.distance = distance;
        }
        public void setScore(String score) {
            this.score = score;
        }

        public String getGarageLogo() {
            return garageLogo;
        }

        public void setGarageLogo(String garageLogo) {
            this.garageLogo = garageLogo;
        }

        public String getCategoryDesc() {
            return categoryDesc;
        }

        public void setCategoryDesc(String categoryDesc) {
            this.categoryDesc = categoryDesc;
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

        public String getSpecializedBrand() {
            return specializedBrand;
        }

        public void setSpecializedBrand(String specializedBrand) {
            this.specializedBrand = specializedBrand;
        }

        public String getNormalService() {
            return normalService;
        }

        public void setNormalService(String normalService) {
            this.normalService = normalService;
        }

        public String getGarageMobile() {
            return garageMobile;
        }

        public void setGarageMobile(String garageMobile) {
            this.garageMobile = garageMobile;
        }
    }

}
