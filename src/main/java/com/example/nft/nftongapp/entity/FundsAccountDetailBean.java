/*
 * Response wrapper whose data holds a list of ListBean entries, each with id, type, amount and add
 * time as strings. Callers reach an entry through getData().getList(), and either step may return
 * null. The outer class does not override toString, so it prints whatever ResponseResult or Object
 * supplies, while the two nested classes print their own fields.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class FundsAccountDetailBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializing it writes the list field, so the list object must be serializable too; its
     * ListBean elements are.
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
         * One entry; type and amount are plain text, so telling entry kinds apart or summing
         * amounts is left to the caller.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String type;
            private String amount;
            private String addTime;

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

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            @Override
            public String toString() {
                // With id "1", type "in", amount "5.00" and no add time, this returns
                // ListBean{id=1, type=in, amount=5.00, addTime=null}.
                return "ListBean{" + "id=" + id + ", " + "type=" + type + ", " + "amount=" + amount + ", " + "addTime=" + addTime + "}";
            }
        }
    }
}
