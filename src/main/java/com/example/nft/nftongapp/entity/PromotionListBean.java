/*
 * Parses a list reply whose data holds entries with an id, a full price, a discount, start and end
 * dates and a status. It has the same entry fields as PromotionCouponlistBean except the two
 * counts num and orderNum, so parsing that reply with this type would drop those values.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class PromotionListBean extends ResponseResult {
    /**
     * Null when data is missing; the inherited toString shows only the result.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * A missing list key leaves this null rather than empty.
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
            /**
             * Both amounts are strings and must be parsed before any arithmetic: joining "100" and
             * "10" as strings gives "10010", not 110.
             */
            private String fullPrice;
            private String discount;
            private String startDate;
            private String endDate;
            /**
             * Status text is passed through unchecked.
             */
            private String status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFullPrice() {
                return fullPrice;
            }

            public void setFullPrice(String fullPrice) {
                this.fullPrice = fullPrice;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            @Override
            public String toString() {
                // Fields are printed unquoted, so an empty value shows as nothing after the equals
                // sign while a missing one shows as null.
                return "ListBean{" + "id=" + id + ", fullPrice=" + fullPrice + ", discount=" + discount + ", startDate=" + startDate + ", endDate=" + endDate + ", status=" + status + "}";
            }
        }
    }
}
