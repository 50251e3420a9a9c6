/*
 * Reads a reply that has only a result object with a code and a message. It does not extend
 * ResponseResult, so it cannot be passed where that base type is expected.
 */
package com.example.nft.nftongapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionDelBean implements Serializable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private String code;
        /**
         * The annotation binds the JSON key message to this differently spelled field, so the
         * accessors keep the field's spelling while the wire name stays message.
         */
        @SerializedName("message")
        private String meesage;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMeesage() {
            return meesage;
        }

        public void setMeesage(String meesage) {
            this.meesage = meesage;
        }

        @Override
        public String toString() {
            return "ResultBean{code='" + code + "', message='" + meesage + "'}";
        }
    }
}
