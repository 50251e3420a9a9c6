/*
 * Parses a reply whose data object carries one account string beside the inherited result block.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class ResetCheckcodeBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when data lacks an account key; no format is checked here.
         */
        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        @Override
        public String toString() {
            return "DataBean{" + "account=" + account + "}";
        }
    }
}
