/*
 * Parses a list reply whose data holds entries with an id, a type, a content text and an add time,
 * plus a boolean select flag. The flag is a primitive, so an entry whose JSON lacks it starts
 * false, and callers can toggle it through setSelect without touching the other fields.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class PromotionHistoryPushBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when the list key is absent; an empty JSON array gives an empty list instead.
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
            private String type;
            private String content;
            private String addTime;
            /**
             * Unlike the String fields this cannot be null; isSelect() is the getter form a
             * bean-style reader expects for a boolean.
             */
            private boolean select;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            @Override
            public String toString() {
                // select is printed as true or false, so the output shows the flag's current
                // state.
                return "ListBean{" + "id=" + id + ", type=" + type + ", content=" + content + ", addTime=" + addTime + ", select=" + select + "}";
            }
        }
    }
}
