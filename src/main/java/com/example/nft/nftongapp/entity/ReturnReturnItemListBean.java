/*
 * Parses a list reply whose data holds entries with an id, a status, an amount, an extra charge,
 * an add time and an order source, each with a nested list of items giving a sku name, detail, qty
 * and default image. It matches ReturnRefundlistBean except for extraCharge and the item keys qty
 * and defaultImg.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class ReturnReturnItemListBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when the list key is absent; this level has no toString.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String id;
            private String status;
            private String amount;
            /**
             * Has a getter but no setter, so nothing in these files assigns it; it stays null
             * unless a deserializer that writes fields directly fills it from the JSON.
             */
            private String extraCharge;
            private String addTime;
            private String orderSource;
            /**
             * Can be null or empty for each entry independently of the outer list, so check both
             * levels before looping.
             */
            private List<ListItems> items;

            public String getExtraCharge() {
                return extraCharge;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public String getOrderSource() {
                return orderSource;
            }

            public void setOrderSource(String orderSource) {
                this.orderSource = orderSource;
            }

            public List<ListItems> getItems() {
                return items;
            }

            public void setItems(List<ListItems> items) {
                this.items = items;
            }

            /**
             * Unlike ReturnRefundlistBean.ItemsBean, the keys here are qty and defaultImg, so JSON
             * that uses num or img leaves these fields null.
             */
            public static class ListItems implements Serializable {
                private String skuName;
                private String detail;
                /**
                 * Text, not a number, so parse it before any comparison or sum.
                 */
                private String qty;
                private String defaultImg;

                public String getSkuName() {
                    return skuName;
                }

                public void setSkuName(String skuName) {
                    this.skuName = skuName;
                }

                public String getDetail() {
                    return detail;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public String getQty() {
                    return qty;
                }

                public void setQty(String qty) {
                    this.qty = qty;
                }

                public String getDefaultImg() {
                    return defaultImg;
                }

                public void setDefaultImg(String defaultImg) {
                    this.defaultImg = defaultImg;
                }

            }
        }
    }
}
