/*
 * Holds one delivery record read from a server reply: the inherited result block plus a data
 * object with an order's id, code, consignee, phone, address and region name, all kept as text.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class OrdersToshipBean extends ResponseResult {
    /**
     * Null when the reply has no data object, and ResponseResult.toString never prints it, so
     * check it before reading the nested fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static, it can be created without an enclosing bean; it declares no toString, so
     * printing it gives only the class name and hash code.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String code;
        private String consignee;
        private String phone;
        private String address;
        private String regionName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

    }
}
