/*
 * Parses a reply whose data object describes one refund record: its ids and related order code, a
 * status, a reason and an amount, add, audit and refund times, a refuse note, a pay mode, and the
 * client's name and phone. Every value is a String kept as the server sent it, and neither this
 * class nor DataBean checks how the fields relate to each other.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class ReturnRefundShowBean extends ResponseResult {
    /**
     * Null when data is absent; ResponseResult.toString prints only the result, so printed output
     * never includes it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declares no toString, so printing it gives only the class name and hash code.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String code;
        private String orderCode;
        private String status;
        private String reason;
        /**
         * Amount is text and must be parsed before arithmetic, since joining "5" and "5" as
         * strings gives "55".
         */
        private String amount;
        private String addTime;
        /**
         * The three time fields are independent strings; nothing orders or formats them here, and
         * any of them is null when the reply omits it.
         */
        private String auditTime;
        private String refundTime;
        private String refuseNote;
        private String payMode;
        private String clientName;
        /**
         * Name and phone come in the same object but are set and read independently.
         */
        private String clientPhone;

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

        public String getRefundTime() {
            return refundTime;
        }

        public void setRefundTime(String refundTime) {
            this.refundTime = refundTime;
        }

        public String getRefuseNote() {
            return refuseNote;
        }

        public void setRefuseNote(String refuseNote) {
            this.refuseNote = refuseNote;
        }

        public String getPayMode() {
            return payMode;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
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

    }
}
