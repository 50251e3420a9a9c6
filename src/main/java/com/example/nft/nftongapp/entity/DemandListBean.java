/*
 * Response wrapper whose data holds one list of ListBean rows, each a compact record of id, name,
 * quantity and unit, price, delivery time, region, mob, quote and quote time. A caller reaches a
 * row through getData().getList(), and either step returns null if that level was never set, so
 * both need checking before indexing. The rows repeat a subset of the fields in
 * DemanShowBean.DataBean under partly different names, such as deliveryTime instead of
 * deliveryTimeStr, and nothing here converts one into the other.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class DemandListBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the inherited result followed by the nested data, which prints its list in turn.
        return "DemandListBean{" + "result=" + getResult() + ", data=" + data + "}";
    }

    /**
     * Serializing this writes the list field, so the list object must be serializable as well; its
     * ListBean elements are.
     */
    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "DataBean{" + "list=" + list + "}";
        }

        /**
         * One row; every field is a string that stays null until set, and id is the only field
         * identifying the row.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String name;
            /**
             * Quantity stays text together with a separate unit; no arithmetic or format check
             * happens in this class.
             */
            private String num;
            private String unit;
            private String price;
            private String deliveryTime;
            private String regionName;
            private String mob;
            private String quote;
            private String quoteTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getDeliveryTime() {
                return deliveryTime;
            }

            public void setDeliveryTime(String deliveryTime) {
                this.deliveryTime = deliveryTime;
            }

            public String getRegionName() {
                return regionName;
            }

            public void setRegionName(String regionName) {
                this.regionName = regionName;
            }

            public String getMob() {
                return mob;
            }

            public void setMob(String mob) {
                this.mob = mob;
            }

            public String getQuote() {
                return quote;
            }

            public void setQuote(String quote) {
                this.quote = quote;
            }

            public String getQuoteTime() {
                return quoteTime;
            }

            public void setQuoteTime(String quoteTime) {
                this.quoteTime = quoteTime;
            }

            @Override
            public String toString() {
                // With id "7" and name "B" set and the rest unset, this returns ListBean{id=7,
                // name=B, num=null, unit=null, price=null, deliveryTime=null, regionName=null,
                // mob=null, quote=null, quoteTime=null}.
                return "ListBean{" + "id=" + id + ", name=" + name + ", num=" + num + ", unit=" + unit + ", price=" + price + ", deliveryTime=" + deliveryTime + ", regionName=" + regionName + ", mob=" + mob + ", quote=" + quote + ", quoteTime=" + quoteTime + "}";
            }
        }
    }
}
