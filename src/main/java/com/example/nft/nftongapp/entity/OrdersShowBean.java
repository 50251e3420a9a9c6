/*
 * Holds a response that describes one order in full. data is a single DataBean with its id, code
 * and status; the add, pay, consign and finish times; pay and send modes; consignee, phone,
 * address and region; a note; money values; source; logistics name and number; two flags; and an
 * items list of ItemsBean lines. Every field but items is a string that starts as null, and
 * neither nested class overrides toString. Unlike OrdersListBean, data here is one order rather
 * than a list, so callers read getData().getItems() directly.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class OrdersShowBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an OrdersShowBean instance. It repeats several
     * fields of OrdersListBean.DataBean.ListBean but shares no type with it.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String code;
        private String status;
        /**
         * The four times, from addTime to finishTime, are strings. Ordering them or measuring
         * between them requires parsing, and any one left unset stays null.
         */
        private String addTime;
        /**
         * payMode and sendMode are text with no mapping defined here, so checks compare the raw
         * strings.
         */
        private String payMode;
        private String payTime;
        private String sendMode;
        private String consignTime;
        private String finishTime;
        /**
         * consignee, phone, address and regionName are kept as separate strings. Nothing here
         * joins them, so a caller must build any combined address line.
         */
        private String consignee;
        private String phone;
        private String address;
        private String regionName;
        private String note;
        /**
         * The money fields from itemAmount through amount are separate strings. amount is stored
         * as given and is not derived from the others here, so any recomputation must parse each
         * value and handle null.
         */
        private String itemAmount;
        private String fullDiscount;
        private String couponDiscount;
        private String freight;
        private String amount;
        /**
         * commission is text like the rest, and no calculation in this class uses it.
         */
        private String commission;
        private String orderSource;
        /**
         * Both logistics values are plain strings and stay null until set.
         */
        private String logisticsName;
        private String logisticsNo;
        /**
         * The two flags are strings rather than booleans, so tests must compare the exact text and
         * allow for null.
         */
        private String isRemindPay;
        private String isUpdateFreight;
        /**
         * An unset list is null rather than empty, so check it before iterating.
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

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getPayMode() {
            return payMode;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getSendMode() {
            return sendMode;
        }

        public void setSendMode(String sendMode) {
            this.sendMode = sendMode;
        }

        public String getConsignTime() {
            return consignTime;
        }

        public void setConsignTime(String consignTime) {
            this.consignTime = consignTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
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

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getItemAmount() {
            return itemAmount;
        }

        public void setItemAmount(String itemAmount) {
            this.itemAmount = itemAmount;
        }

        public String getFullDiscount() {
            return fullDiscount;
        }

        public void setFullDiscount(String fullDiscount) {
            this.fullDiscount = fullDiscount;
        }

        public String getCouponDiscount() {
            return couponDiscount;
        }

        public void setCouponDiscount(String couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getOrderSource() {
            return orderSource;
        }

        public void setOrderSource(String orderSource) {
            this.orderSource = orderSource;
        }

        public String getLogisticsName() {
            return logisticsName;
        }

        public void setLogisticsName(String logisticsName) {
            this.logisticsName = logisticsName;
        }

        public String getLogisticsNo() {
            return logisticsNo;
        }

        public void setLogisticsNo(String logisticsNo) {
            this.logisticsNo = logisticsNo;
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

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Has the same five fields as OrdersListBean's ItemsBean but is a distinct type, so
         * converting between them means copying each field.
         */
        public static class ItemsBean implements Serializable {
            private String skuName;
            /**
             * price and num are text, so a line total needs both parsed; for example, price 4 and
             * num 2 give 8.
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
