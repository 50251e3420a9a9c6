/*
 * Parses a list reply whose data holds entries with an id, a status, an amount, an add time and an
 * order source, each with a nested list of items giving a sku name, detail, num and img. It has
 * the same shape as ReturnReturnItemListBean, but its item keys are num and img where that class
 * reads qty and defaultImg, so the same JSON fills different fields in each.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class ReturnRefundlistBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when the list key is missing; DataBean declares no toString.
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
            private String addTime;
            private String orderSource;
            /**
             * A second list level: each entry's items can be null or empty independently of the
             * outer list, so loops need a null check at both levels.
             */
            private List<ItemsBean> items;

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

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            public static class ItemsBean implements Serializable {
                private String skuName;
                private String detail;
                /**
                 * num is text; parse it before summing, because joining "2" and "3" as strings
                 * gives "23".
                 */
                private String num;
                /**
                 * Stored exactly as received; nothing here loads or checks it.
                 */
                private String img;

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

                public String getNum() {
                    return num;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

            }
        }
    }
}
