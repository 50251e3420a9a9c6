/*
 * Serves as the base reply type: subclasses add a data field while this class owns the result code
 * and message, so every subclass answers getResult() the same way.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

/**
 * The common part of every answer: {"result":{"code":"200","message":"..."}}; the beans extend it.
 */
public class ResponseResult implements Serializable {
    /**
     * Null when the reply lacks the result key, so check it before calling getCode().
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // getSimpleName gives the runtime subclass name, for example OrdersToshipBean{result=...},
        // but subclass data fields are never printed here.
        return getClass().getSimpleName() + "{result=" + result + "}";
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape, and a changed
     * field list makes older serialized instances unreadable.
     */
    public static class ResultBean implements Serializable {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "ResultBean{code='" + code + "', message='" + message + "'}";
        }
    }
}
