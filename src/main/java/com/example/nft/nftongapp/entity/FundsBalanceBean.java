/*
 * Response wrapper whose data carries one balance value as text, so callers parse it before doing
 * any arithmetic.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class FundsBalanceBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String balance;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        @Override
        public String toString() {
            // With balance "0.00" this returns DataBean{balance=0.00}; an unset balance prints as
            // null.
            return "DataBean{" + "balance=" + balance + "}";
        }
    }
}
