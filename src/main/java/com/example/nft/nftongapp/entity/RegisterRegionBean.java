/*
 * Parses a reply whose data is a JSON array directly, not an object wrapping a list, so getData
 * returns the entries themselves, each holding an id, a name and a pcode string.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class RegisterRegionBean extends ResponseResult {
    /**
     * Null when data is absent; unlike the list beans, there is no DataBean.list level to unwrap.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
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
            // Prints the three fields unquoted in declaration order.
            return "DataBean{" + "id=" + id + ", " + "name=" + name + ", " + "pcode=" + pcode + "}";
        }
    }
}
