package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class OrdersIndexBean implements Serializable {
    private ResultBean result;
    private DataBean data;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class ResultBean implements Serializable {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }
    public static class DataBean implements Serializable {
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
