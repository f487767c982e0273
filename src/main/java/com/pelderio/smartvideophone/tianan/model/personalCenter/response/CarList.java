/*
 * Response model holding a list of car records. Each record is a nested CarInfo carrying ID card,
 * driving licence, policy number, brand, plate and name, plus driving-licence details such as
 * type, issue and validity dates, file number, registration date and inspection record. Both the
 * outer and the nested class extend the base response and declare Serializable. Every value is a
 * plain string behind a getter and setter, so nothing here parses dates or checks formats.
 * toString on a record gives a one-line dump of all its fields.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CarList extends BaseResponse implements Serializable {
    /**
     * Null until set; the getter returns this same list, so edits through it change this object.
     */
    private List<CarInfo> carinfolist;

    /**
     * Static nested class, so records can be created without an outer CarList instance; it
     * inherits the base response fields as well.
     */
    public static class CarInfo extends BaseResponse implements Serializable{
       // 车牌、品牌、保单
       private  String id_card;
       private  String driving_license;
       private  String insurance_policyno;
       private String car_brand;
       private String plate_number;
       private String name;

        public String getCar_brand() {
            return car_brand;
        }

        public void setCar_brand(String car_brand) {
            this.car_brand = car_brand;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public String getInsurance_policyno() {
            return insurance_policyno;
        }

        public void setInsurance_policyno(String insurance_policyno) {
            this.insurance_policyno = insurance_policyno;
        }

        public String getDriving_license() {
            return driving_license;
        }

        public void setDriving_license(String driving_license) {
            this.driving_license = driving_license;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getName() {
            return name;
        }

        /**
         * Driving-licence details below are stored as free text; dates are strings, so no date
         * format is enforced or checked.
         */
        public String getDrivingType() {
            return drivingType;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public String getValidStartDate() {
            return validStartDate;
        }

        public String getUsefulLife() {
            return usefulLife;
        }

        public String getFileNumber() {
            return fileNumber;
        }

        public String getDateOfIssue() {
            return dateOfIssue;
        }

        public String getRegistDate() {
            return registDate;
        }

        public String getInspectionRecord() {
            return inspectionRecord;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDrivingType(String drivingType) {
            this.drivingType = drivingType;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }

        public void setValidStartDate(String validStartDate) {
            this.validStartDate = validStartDate;
        }

        public void setUsefulLife(String usefulLife) {
            this.usefulLife = usefulLife;
        }

        public void setFileNumber(String fileNumber) {
            this.fileNumber = fileNumber;
        }

        public void setDateOfIssue(String dateOfIssue) {
            this.dateOfIssue = dateOfIssue;
        }

        public void setRegistDate(String registDate) {
            this.registDate = registDate;
        }

        public void setInspectionRecord(String inspectionRecord) {
            this.inspectionRecord = inspectionRecord;
        }

        /**
         * These fields are declared after the accessors that use them; Java allows this, and their
         * position has no effect on behavior.
         */
        private String drivingType;
        private String issueDate;
        private String validStartDate;
        private String usefulLife;
        private String fileNumber;
        private String dateOfIssue;
        private String registDate;
        private String inspectionRecord;

        @Override
        public String toString() {
            // Builds a one-line dump of every field, each value in single quotes. A null field
            // prints as 'null', so it looks the same as a stored text null; e.g. an unset plate
            // prints plate_number='null'.
            return "CarInfo{" +
                    "id_card='" + id_card + '\'' +
                    ", driving_license='" + driving_license + '\'' +
                    ", insurance_policyno='" + insurance_policyno + '\'' +
                    ", car_brand='" + car_brand + '\'' +
                    ", plate_number='" + plate_number + '\'' +
                    ", name='" + name + '\'' +
                    ", drivingType='" + drivingType + '\'' +
                    ", issueDate='" + issueDate + '\'' +
                    ", validStartDate='" + validStartDate + '\'' +
                    ", usefulLife='" + usefulLife + '\'' +
                    ", fileNumber='" + fileNumber + '\'' +
                    ", dateOfIssue='" + dateOfIssue + '\'' +
                    ", registDate='" + registDate + '\'' +
                    ", inspectionRecord='" + inspectionRecord + '\'' +
                    '}';
        }
    }

    public List<CarInfo> getCarinfolist() {
        return carinfolist;
    }

    /**
     * Stores the given list reference directly; passing null clears the list and later reads
     * return null.
     */
    public void setCarinfolist(List<CarInfo> carinfolist) {
        this.carinfolist = carinfolist;
    }
}
