/*
 * Wraps an answer of ResponseResult's part plus one DataBean with portrait, name, phone, region
 * name, address and business URL, all kept as raw strings. The DataBean's toString prints all six
 * fields for logging.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class SettingShowBean extends ResponseResult {
    /**
     * Null until setData runs, so readers must check it before calling getters on DataBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * portrait and businessUrl are plain strings; nothing checks their format.
         */
        private String portrait;
        private String name;
        private String phone;
        private String regionName;
        private String address;
        private String businessUrl;

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBusinessUrl() {
            return businessUrl;
        }

        public void setBusinessUrl(String businessUrl) {
            this.businessUrl = businessUrl;
        }

        /**
         * Prints every field, including phone and address, so anything that logs this object
         * writes those values out too.
         */
        @Override
        public String toString() {
            return "DataBean{" + "portrait=" + portrait + ", " + "name=" + name + ", " + "phone=" + phone + ", " + "regionName=" + regionName + ", " + "address=" + address + ", " + "businessUrl=" + businessUrl + "}";
        }
    }
}
