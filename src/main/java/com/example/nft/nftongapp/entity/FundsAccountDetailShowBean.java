/*
 * Response wrapper whose data is one record of id, type, amount, new balance, code and add time,
 * all strings. It holds the same four fields as a FundsAccountDetailBean list entry plus
 * newBalance and code, but nothing converts between the two types. The outer class does not
 * override toString; only DataBean prints its fields.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class FundsAccountDetailShowBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String type;
        private String amount;
        /**
         * The new balance is stored as text next to amount; nothing here checks that the two agree
         * or computes one from the other.
         */
        private String newBalance;
        private String code;
        private String addTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getNewBalance() {
            return newBalance;
        }

        public void setNewBalance(String newBalance) {
            this.newBalance = newBalance;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        @Override
        public String toString() {
            // With amount "2.00" and newBalance "10.00" set and the rest null, this returns
            // DataBean{id=null, type=null, amount=2.00, newBalance=10.00, code=null,
            // addTime=null}.
            return "DataBean{" + "id=" + id + ", " + "type=" + type + ", " + "amount=" + amount + ", " + "newBalance=" + newBalance + ", " + "code=" + code + ", " + "addTime=" + addTime + "}";
        }
    }
}
