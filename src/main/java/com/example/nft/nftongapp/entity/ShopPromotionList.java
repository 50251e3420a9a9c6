/*
 * Holds ResponseResult's part plus data as a list of DataBean entries (id, fullPrice, discount)
 * rather than a single object. Callers iterate getData() and must allow for null or empty.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class ShopPromotionList extends ResponseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShopPromotionList{" + "result=" + getResult() + ", data=" + data + "}";
    }

    public static class DataBean implements Serializable {
        private String id;
        private String fullPrice;
        private String discount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFullPrice() {
            return fullPrice;
        }

        public void setFullPrice(String fullPrice) {
            this.fullPrice = fullPrice;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        @Override
        public String toString() {
            // Each entry prints its three fields; the outer toString prints the whole list through
            // these.
            return "DataBean{" + "id=" + id + ", fullPrice=" + fullPrice + ", discount=" + discount + "}";
        }
    }
}
