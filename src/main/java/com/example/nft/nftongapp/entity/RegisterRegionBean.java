package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class RegisterRegionBean implements Serializable {
    private ResultBean result;
    private List<DataBean> data;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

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

    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private String pcode;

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

        public String getPcode() {
            return pcode;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        @Override
        public String toString() {
            return "DataBean{" + "id=" + id + ", " + "name=" + name + ", " + "pcode=" + pcode + "}";
        }
    }
}
