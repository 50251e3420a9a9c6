/*
 * Response wrapper for one record: an account number, a region name and a list of OrdersBean
 * entries, each with code, amount, status and add time. Every value is a string and stays null
 * until its setter runs, so callers parse amounts and times themselves. The nested classes are
 * static, so each can be created, passed around and serialized without an instance of the class
 * that encloses it.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class ClientShowBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Delegates the data part to DataBean.toString, which in turn prints the orders list.
        return "ClientShowBean{" + "result=" + getResult() + ", data=" + data + "}";
    }

    /**
     * Default serialization of this class also writes the orders field, so the list object and
     * every element in it must be serializable; OrdersBean is.
     */
    public static class DataBean implements Serializable {
        private String accountNo;
        private String regionName;
        private List<OrdersBean> orders;

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        @Override
        public String toString() {
            // With accountNo "A1" and the other two fields never set, this returns
            // DataBean{accountNo=A1, regionName=null, orders=null}.
            return "DataBean{" + "accountNo=" + accountNo + ", regionName=" + regionName + ", orders=" + orders + "}";
        }

        /**
         * One row of the orders list; it holds four strings and has no reference back to the
         * DataBean that lists it.
         */
        public static class OrdersBean implements Serializable {
            private String code;
            /**
             * Amount is kept as text; no numeric check happens here, so an empty or malformed
             * value is passed unchanged to whatever code parses it.
             */
            private String amount;
            private String status;
            private String addTime;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            @Override
            public String toString() {
                return "OrdersBean{" + "code=" + code + ", amount=" + amount + ", status=" + status + ", addTime=" + addTime + "}";
            }
        }
    }
}
