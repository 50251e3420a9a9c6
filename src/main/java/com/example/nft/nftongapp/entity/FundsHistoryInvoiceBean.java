/*
 * Response wrapper whose data holds a list of ListBean entries, each with id, title, title type,
 * number, content, amount, status and add time, all strings. A caller reaches an entry through
 * getData().getList(), and either step may return null if unset. Status and title type are free
 * text here, so mapping them to display values is left to the caller. The outer class does not
 * override toString; the nested classes print their own fields, and the list prints each element
 * in turn.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class FundsHistoryInvoiceBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializing this also writes its list, so the list object must be serializable; ListBean is.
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

        /**
         * One entry of eight strings; none are parsed, so an amount such as "12.50" stays text.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String title;
            /**
             * Kept as text next to title; nothing here ties its value to what title holds.
             */
            private String titleType;
            private String number;
            private String content;
            private String amount;
            private String status;
            private String addTime;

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

            public String getTitleType() {
                return titleType;
            }

            public void setTitleType(String titleType) {
                this.titleType = titleType;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            @Override
            public String toString() {
                // With title "T" and amount "12.50" set and the rest unset, this returns
                // ListBean{id=null, title=T, titleType=null, number=null, content=null,
                // amount=12.50, status=null, addTime=null}.
                return "ListBean{" + "id=" + id + ", " + "title=" + title + ", " + "titleType=" + titleType + ", " + "number=" + number + ", " + "content=" + content + ", " + "amount=" + amount + ", " + "status=" + status + ", " + "addTime=" + addTime + "}";
            }
        }
    }
}
