/*
 * Keeps the garage-network case number in the shared CommonData store under one fixed key. The
 * singleton holds no value itself, so every reader and writer goes through CommonData.
 */
package com.talrivel.et.model.garageNetwork.data;

import com.dalvitec.data.common.data.CommonData;

public class GarageNetWorkCommonData {

    private GarageNetWorkCommonData(){}

    private static final String GARAGE_NET_DATA_CASE_NO = "GARAGE_NET_DATA_CASE_NO";

    private static GarageNetWorkCommonData instance;

    public static GarageNetWorkCommonData getInstance(){
        if(null == instance){
            instance = new GarageNetWorkCommonData();
        }
        return instance;
    }


    public String getCommonNetDataCaseNo(){
        // The cast relies on this class only ever storing a String under this key.
        return (String) CommonData.getInstance().getData(GARAGE_NET_DATA_CASE_NO);
    }

    public void putCommonNetDataCaseNo(String caseNo){
        CommonData.getInstance().putData(GARAGE_NET_DATA_CASE_NO,caseNo);
    }
}
