/*
 * Response wrapper whose data is a list of DataBean objects, each holding its own list of UserList
 * entries, so reaching one entry takes two index steps, getData().get(i).getList().get(j).
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class ClientListBean extends ResponseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Appends the inherited result and the data list; a null list is concatenated as the text
        // null.
        return "ClientListBean{" + "result=" + getResult() + ", data=" + data + "}";
    }

    /**
     * Static nested, so it can be built and serialized without an outer ClientListBean instance.
     */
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
