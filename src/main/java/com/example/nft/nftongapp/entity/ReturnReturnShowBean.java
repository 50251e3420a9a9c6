/*
 * Carries the detail of one return request: the outer class adds a single data field to whatever
 * ResponseResult holds, and the nested DataBean holds the request's codes, status, money figures,
 * step times, logistics details, client contact and image list. Every value is kept as the raw
 * String it was given. Nothing here parses, checks or derives anything, so callers must convert
 * amounts and times themselves and expect null for any field never set.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Inherits whatever ResponseResult holds. data stays null until setData is called, so readers must
 * check it before using DataBean getters.
 */
public class ReturnReturnShowBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable, and every field is a String except imgs, so serializing an instance
     * also needs the list given to setImgs to be serializable.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String code;
        private String orderCode;
        /**
         * status is free text; no allowed values are checked here.
         */
        private String status;
        private String reason;
        /**
         * amount, extraCharge and totalDiscount are text, not numbers, so any sum or comparison
         * needs parsing by the caller, which must handle null or non-numeric text.
         */
        private String amount;
        private String extraCharge;
        private String totalDiscount;
        private String payMode;
        /**
         * The five time fields are plain strings in whatever format they were set with; they are
         * not ordered or checked against each other.
         */
        private String addTime;
        private String auditTime;
        private String deliveryTime;
        private String signTime;
        private String finishTime;
        private String refuseNote;
        private String logisticsName;
        private String logisticsNo;
        private String clientName;
        private String clientPhone;
        /**
         * imgs may be null or empty, so callers iterating it should check for null first.
         */
        private List<String> imgs;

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

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getExtraCharge() {
            return extraCharge;
        }

        public void setExtraCharge(String extraCharge) {
            this.extraCharge = extraCharge;
        }

        public String getTotalDiscount() {
            return totalDiscount;
        }

        public void setTotalDiscount(String totalDiscount) {
            this.totalDiscount = totalDiscount;
        }

        public String getPayMode() {
            return payMode;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public String getRefuseNote() {
            return refuseNote;
        }

        public void setRefuseNote(String refuseNote) {
            this.refuseNote = refuseNote;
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

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getClientPhone() {
            return clientPhone;
        }

        public void setClientPhone(String clientPhone) {
            this.clientPhone = clientPhone;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            // Keeps the given list itself, so later changes to that list show through getImgs.
            this.imgs = imgs;
        }

    }
}
