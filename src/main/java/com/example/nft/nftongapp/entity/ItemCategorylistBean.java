/*
 * Holds a response whose data is a list of DataBean entries, each an id and name pair.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class ItemCategorylistBean extends ResponseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean is an inner class, not a static one. Each instance is therefore tied to an
     * enclosing ItemCategorylistBean and must be created through it, as outer.new DataBean().
     */
    public class DataBean implements Serializable {
        private String id;
        private String name;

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

        @Override
        public String toString() {
            return "DataBean{" + "id=" + id + ", " + "name=" + name + "}";
        }
    }
}
