/*
 * Server response holding the service items of a policy, each with a number, name, description,
 * and remaining and total counts as strings. CouponTypeListAdapter renders these rows and hands
 * the itemNo of a tapped row to its listener.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 保单下的服务项目（卡券种类）列表
 */
public class CouponTypeListResponse extends BaseResponse implements Serializable {
    /**
     * May be null when the server sends no items; the adapter then shows an empty list.
     */
    private List<ItemDto> itemList;

    public List<ItemDto> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemDto> itemList) {
        this.itemList = itemList;
    }

    /**
     * 一个服务项目
     */
    public static class ItemDto implements Serializable {
        /**
         * Value passed to the listener when this item's row is tapped.
         */
        private String itemNo;
        private String itemName;
        private String itemDesc;
        /**
         * Both counts stay strings and are shown verbatim, so "2" and "5" appear as 剩余 2 / 共 5 次.
         */
        private String itemSurNum;
        private String itemTotalNum;

        public String getItemNo() {
            return itemNo;
        }

        public void setItemNo(String itemNo) {
            this.itemNo = itemNo;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public void setItemDesc(String itemDesc) {
            this.itemDesc = itemDesc;
        }

        public String getItemSurNum() {
            return itemSurNum;
        }

        public void setItemSurNum(String itemSurNum) {
            this.itemSurNum = itemSurNum;
        }

        public String getItemTotalNum() {
            return itemTotalNum;
        }

        public void setItemTotalNum(String itemTotalNum) {
            this.itemTotalNum = itemTotalNum;
        }
    }
}
