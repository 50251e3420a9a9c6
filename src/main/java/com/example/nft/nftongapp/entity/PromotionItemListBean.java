/*
 * Parses a list reply whose data holds item entries with an id, a sale name, a name and a default
 * image reference, all as text. Its ListBean has the same four fields as the inner ListBean of
 * PromotionTomodifyBean, but it is a static nested class, so it can be built without an enclosing
 * instance.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class PromotionItemListBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Stays null if the reply has no list key, so callers must check it before looping.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "DataBean{" + "list=" + list + "}";
        }

        public static class ListBean implements Serializable {
            private String id;
            private String saleName;
            private String name;
            /**
             * Kept exactly as sent; this class neither validates nor resolves it.
             */
            private String defaultImg;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSaleName() {
                return saleName;
            }

            public void setSaleName(String saleName) {
                this.saleName = saleName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDefaultImg() {
                return defaultImg;
            }

            public void setDefaultImg(String defaultImg) {
                this.defaultImg = defaultImg;
            }

            @Override
            public String toString() {
                return "ListBean{" + "id=" + id + ", saleName=" + saleName + ", name=" + name + ", defaultImg=" + defaultImg + "}";
            }
        }
    }
}
