/*
 * Response wrapper whose data carries one string, tn, stored exactly as set and never parsed here.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class FundsUnionpayBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested holder of a single string, so it serializes without the enclosing class.
     */
    public static class DataBean implements Serializable {
        private String tn;

        public String getTn() {
            return tn;
        }

        public void setTn(String tn) {
            this.tn = tn;
        }

        @Override
        public String toString() {
            // A tn value that was never set prints as tn=null.
            return "DataBean{" + "tn=" + tn + "}";
        }
    }
}
