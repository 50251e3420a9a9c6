/*
 * Holds a summary answer: ResponseResult's part plus one DataBean of five amounts and counts, each
 * stored as text and printed together by its toString.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class ShopHomeResp extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * totalAmount and balance are text, so arithmetic needs parsing and null handling by the
         * caller.
         */
        private String totalAmount;
        private String balance;
        /**
         * noShipNum, todayOrderNum and unRead are counts held as strings. A zero arrives as
         * whatever text was set, not as int 0, and an unset count is null.
         */
        private String noShipNum;
        private String todayOrderNum;
        private String unRead;

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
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

        public String getUnRead() {
            return unRead;
        }

        public void setUnRead(String unRead) {
            this.unRead = unRead;
        }

        /**
         * Lists all five fields in declaration order, printing null for unset ones.
         */
        @Override
        public String toString() {
            return "DataBean{" + "totalAmount=" + totalAmount + ", " + "balance=" + balance + ", " + "noShipNum=" + noShipNum + ", " + "todayOrderNum=" + todayOrderNum + ", " + "unRead=" + unRead + "}";
        }
    }
}
