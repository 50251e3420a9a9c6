package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class FundsAlipayBean implements Serializable {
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

        @Override
        public String toString() {
            return "ResultBean{code='" + code + "', message='" + message + "'}";
        }
    }

    public static class DataBean implements Serializable {
        private String orderString;

        public String getOrderString() {
            return orderString;
        }

        public void setOrderString(String orderString) {
            this.orderString = orderString;
        }

        @Override
        public String toString() {
            return "DataBean{" + "orderString=" + orderString + "}";
        }
    }
}
