/*
 * Response wrapper whose data carries five strings: partner id, prepay id, nonce string, time
 * stamp and sign. They are stored as set and none is generated, checked or combined here, so a
 * caller must pass them on together and unchanged. DataBean is static and holds only strings, so
 * it can be serialized alone.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class FundsWxpayBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        /**
         * The time stamp is text rather than a number, so no unit or range is checked in this
         * class.
         */
        private String timeStamp;
        private String sign;

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        @Override
        public String toString() {
            // All five fields are printed, sign included; with only partnerId "P" set this returns
            // DataBean{partnerId=P, prepayId=null, nonceStr=null, timeStamp=null, sign=null}.
            return "DataBean{" + "partnerId=" + partnerId + ", " + "prepayId=" + prepayId + ", " + "nonceStr=" + nonceStr + ", " + "timeStamp=" + timeStamp + ", " + "sign=" + sign + "}";
        }
    }
}
