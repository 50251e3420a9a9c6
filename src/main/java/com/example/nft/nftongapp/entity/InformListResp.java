/*
 * Holds a response that carries a list of entries, each with an id, title, content, add time, a
 * read flag and a select flag. Callers reach an entry through getData().getList().get(i), and both
 * getData() and getList() return null until set. toString at each level prints the nested values,
 * so printing the DataBean shows every entry.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class InformListResp extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an InformListResp instance. Its toString prints
     * the list through List.toString, which calls each ListBean's own toString.
     */
    public static class DataBean implements Serializable {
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
            private String title;
            private String content;
            private String addTime;
            /**
             * The read state is held as text, not as a boolean, so any check must compare strings.
             * It stays null until set.
             */
            private String isRead;
            /**
             * Unlike isRead, this is a primitive boolean, so it defaults to false and can never be
             * null. isSelect follows the boolean getter naming pattern.
             */
            private boolean select;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public String getIsRead() {
                return isRead;
            }

            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            @Override
            public String toString() {
                return "ListBean{" + "id=" + id + ", " + "title=" + title + ", " + "content=" + content + ", " + "addTime=" + addTime + ", " + "isRead=" + isRead + ", " + "select=" + select + "}";
            }
        }
    }
}
