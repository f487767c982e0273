package com.talrivel.et.model.garageNetwork.model.responseModel;

import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * 评价项列表
 */
public class EvaluateListResponse extends BaseResponse {

    private List<Evaluation> evaluateList;

    public List<Evaluation> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(List<Evaluation> evaluateList) {
        this.evaluateList = evaluateList;
    }

    public static class Evaluation {
        //评价项id
        private String evItemId;
        //评价项名称
        private String itemName;

        public String getEvItemId() {
            return evItemId;
        }

        public void setEvItemId(String evItemId) {
            this.evItemId = evItemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }
    }
}
