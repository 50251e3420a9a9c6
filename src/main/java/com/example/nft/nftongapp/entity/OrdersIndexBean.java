/*
 * Holds a response whose data is a single DataBean of four summary values: a total amount and
 * three order counts.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class OrdersIndexBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Has no toString, so printing it shows only the class name and hash code.
     */
    public static class DataBean implements Serializable {
        /**
         * Every value, counts included, is a string. Arithmetic or number formatting must parse it
         * and handle null when unset.
         */
        private String totalAmount;
        private String noPayNum;
        private String noShipNum;
        private String todayOrderNum;

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getNoPayNum() {
            return noPayNum;
        }

        public void setNoPayNum(String noPayNum) {
            this.noPayNum = noPayNum;
        }

        public String getNoShipNum() {
            return noShipNum;
        }

        public void setNoShipNum(String noShipNum) {
            this.noShipNum = noShipNum;
        }

        public String getTodayOrderNum() {
            return todayOrderNum;
        }

        public void setTodayOrderNum(String todayOrderNum) {
            this.todayOrderNum = todayOrderNum;
        }

    }
}
