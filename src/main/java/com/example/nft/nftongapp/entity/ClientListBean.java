package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class ClientListBean implements Serializable {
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

    @Override
    public String toString() {
        return "ClientListBean{" + "result=" + result + ", data=" + data + "}";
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
            return "ResultBean{" + "code=" + code + ", message=" + message + "}";
        }
    }

    public static class DataBean implements Serializable {
        private List<UserList> list;

        public List<UserList> getList() {
            return list;
        }

        public void setList(List<UserList> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "DataBean{" + "list=" + list + "}";
        }
    }
}
