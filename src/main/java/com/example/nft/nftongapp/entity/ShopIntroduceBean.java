/*
 * Holds ResponseResult's part plus a DataBean of only description and banner, both raw strings,
 * with toString on both levels for logging.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class ShopIntroduceBean extends ResponseResult {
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
        return "ShopIntroduceBean{" + "result=" + getResult() + ", data=" + data + "}";
    }

    public static class DataBean implements Serializable {
        private String description;
        private String banner;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        @Override
        public String toString() {
            return "DataBean{" + "description=" + description + ", banner=" + banner + "}";
        }
    }
}
