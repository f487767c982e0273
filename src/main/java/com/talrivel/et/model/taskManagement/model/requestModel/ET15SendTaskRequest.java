/*
 * Request that sends a task to a chosen garage, carrying the task id, the vehicle's type and
 * brand, and the garage id; the class only stores these strings and adds nothing to BaseRequest's
 * behavior.
 */
package com.talrivel.et.model.taskManagement.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * B端送修：为任务选择修理厂
 */
public class ET15SendTaskRequest extends BaseRequest {
    //任务id
    private String taskId;
    //车辆类型
    private String carType;
    //车辆品牌
    private String vehicleBrand;
    //选择的修理厂
    private String garageId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getGarageId() {
        return garageId;
    }

    /**
     * Stored as given; nothing here checks that the id names a real garage.
     */
    public void setGarageId(String garageId) {
        this.garageId = garageId;
    }

}
