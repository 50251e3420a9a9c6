/*
 * Response wrapper whose data holds a list of ListBean entries, each with id, code, amount,
 * commission and add time as strings plus two boolean flags, select and add. Callers reach entries
 * through getData().getList(), and either step may return null. The flags are plain fields that
 * only their setters change, so any selection a caller keeps lives in these objects and travels
 * with them.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class FundsInvoiceListBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializing it writes the list field, so the list object must be serializable as well;
     * ListBean is.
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
            private String code;
            private String amount;
            /**
             * Commission is a separate string from amount; nothing here adds, subtracts or
             * compares the two.
             */
            private String commission;
            private String addTime;
            /**
             * Unlike the string fields these two flags are primitives, so they read false until
             * set and can never be null.
             */
            private boolean select;
            private boolean add;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCommission() {
                return commission;
            }

            public void setCommission(String commission) {
                this.commission = commission;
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

            public boolean isAdd() {
                return add;
            }

            public void setAdd(boolean add) {
                this.add = add;
            }

            @Override
            public String toString() {
                // A fresh entry with only id "9" set returns ListBean{id=9, code=null,
                // amount=null, commission=null, addTime=null, select=false, add=false}.
                return "ListBean{" + "id=" + id + ", " + "code=" + code + ", " + "amount=" + amount + ", " + "commission=" + commission + ", " + "addTime=" + addTime + ", " + "select=" + select + ", " + "add=" + add + "}";
            }
        }
    }
}
