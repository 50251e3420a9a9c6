/*
 * Holds a response that lists orders. data wraps a DataBean whose list has one ListBean per order,
 * and each order holds its own list of ItemsBean lines with sku name, price, detail, num and
 * image. An order also carries its id, code, status, cancel time, source, amount, item total and
 * four flags. All nested classes are static, so each level can be created alone, and none
 * overrides toString. To reach a line, callers go through
 * getData().getList().get(i).getItems().get(j), and any of those steps can yield null.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class OrdersListBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested two levels down, so code outside this file names it
         * OrdersListBean.DataBean.ListBean.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String code;
            /**
             * status is text with no mapping defined here, so any state check compares the raw
             * string.
             */
            private String status;
            private String cancelTime;
            private String orderSource;
            /**
             * amount and totalItem are stored as text and are not computed from the items list
             * here.
             */
            private String amount;
            private String totalItem;
            /**
             * The four flags, from isRemindPay to isRemindAppraise, are strings, not booleans.
             * Tests must compare the exact text and allow for null.
             */
            private String isRemindPay;
            private String isUpdateFreight;
            private String isRemindConfirm;
            private String isRemindAppraise;
            /**
             * An unset list is null, which is distinct from an empty one, so check for null before
             * iterating.
             */
            private List<ItemsBean> items;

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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCancelTime() {
                return cancelTime;
            }

            public void setCancelTime(String cancelTime) {
                this.cancelTime = cancelTime;
            }

            public String getOrderSource() {
                return orderSource;
            }

            public void setOrderSource(String orderSource) {
                this.orderSource = orderSource;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getTotalItem() {
                return totalItem;
            }

            public void setTotalItem(String totalItem) {
                this.totalItem = totalItem;
            }

            public String getIsRemindPay() {
                return isRemindPay;
            }

            public void setIsRemindPay(String isRemindPay) {
                this.isRemindPay = isRemindPay;
            }

            public String getIsUpdateFreight() {
                return isUpdateFreight;
            }

            public void setIsUpdateFreight(String isUpdateFreight) {
                this.isUpdateFreight = isUpdateFreight;
            }

            public String getIsRemindConfirm() {
                return isRemindConfirm;
            }

            public void setIsRemindConfirm(String isRemindConfirm) {
                this.isRemindConfirm = isRemindConfirm;
            }

            public String getIsRemindAppraise() {
                return isRemindAppraise;
            }

            public void setIsRemindAppraise(String isRemindAppraise) {
                this.isRemindAppraise = isRemindAppraise;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * Shares its five fields with OrdersShowBean.DataBean.ItemsBean but is a separate
             * type, so lines cannot pass between the two without copying.
             */
            public static class ItemsBean implements Serializable {
                private String skuName;
                /**
                 * price and num are text, so a line total needs both parsed; for example, price
                 * 2.50 and num 3 give 7.50.
                 */
                private String price;
                private String detail;
                private String num;
                private String img;

                public String getSkuName() {
                    return skuName;
                }

                public void setSkuName(String skuName) {
                    this.skuName = skuName;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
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
