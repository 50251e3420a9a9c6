/*
 * Response wrapper whose data carries a single order string, stored exactly as set and never
 * parsed or split here.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class FundsAlipayBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested holder of one string, so it serializes on its own.
     */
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
            // Prints the string unchanged; a value that was never set shows as orderString=null.
            return "DataBean{" + "orderString=" + orderString + "}";
        }
    }
}
