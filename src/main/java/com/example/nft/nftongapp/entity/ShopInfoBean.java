/*
 * Holds a details answer: ResponseResult's part plus one DataBean of name, description, region
 * name, address, service phone and banner, all as raw strings. The toString methods print the
 * outer result and then every DataBean field.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class ShopInfoBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A null data prints as the text null instead of throwing.
        return "ShopInfoBean{" + "result=" + getResult() + ", data=" + data + "}";
    }

    public static class DataBean implements Serializable {
        private String name;
        private String description;
        private String regionName;
        private String address;
        private String servicePhone;
        /**
         * banner is a string as given; its form is not checked here.
         */
        private String banner;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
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

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        @Override
        public String toString() {
            // Prints description in full, so a long description makes a long log line.
            return "DataBean{" + "name=" + name + ", description=" + description + ", regionName=" + regionName + ", address=" + address + ", servicePhone=" + servicePhone + ", banner=" + banner + "}";
        }
    }
}
