/*
 * Holds a two-level answer: ResponseResult's part plus a DataBean with a count, a service phone,
 * one PromotionBean and a list of CouponsBean. The toString methods nest: the outer one prints
 * getResult() and the DataBean, which prints its promotion and coupon list, so each level's text
 * feeds the one above. Every value stays a String, and nothing here compares prices, applies
 * discounts or checks coupon dates.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class ShopIndexBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Reads the inherited part through getResult(). A null data prints as null rather than
        // throwing, because string concatenation converts null.
        return "ShopIndexBean{" + "result=" + getResult() + ", data=" + data + "}";
    }

    public static class DataBean implements Serializable {
        private String num;
        private String servicePhone;
        private PromotionBean promotion;
        /**
         * coupons may be null or empty; nothing guarantees at least one entry.
         */
        private List<CouponsBean> coupons;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public PromotionBean getPromotion() {
            return promotion;
        }

        public void setPromotion(PromotionBean promotion) {
            this.promotion = promotion;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<CouponsBean> coupons) {
            this.coupons = coupons;
        }

        @Override
        public String toString() {
            // Concatenating the list calls each CouponsBean's toString, so one line shows every
            // coupon.
            return "DataBean{" + "num=" + num + ", servicePhone=" + servicePhone + ", promotion=" + promotion + ", coupons=" + coupons + "}";
        }

        /**
         * Holds fullPrice and discount as text only; no rule relating the two is applied here.
         */
        public static class PromotionBean implements Serializable {
            private String fullPrice;
            private String discount;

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

            @Override
            public String toString() {
                return "PromotionBean{" + "fullPrice=" + fullPrice + ", discount=" + discount + "}";
            }
        }

        /**
         * Like PromotionBean, but with an id and a startDate and endDate pair. The dates are plain
         * strings, so deciding whether a coupon is current means parsing them elsewhere.
         */
        public static class CouponsBean implements Serializable {
            private String id;
            private String fullPrice;
            private String discount;
            private String startDate;
            private String endDate;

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

            @Override
            public String toString() {
                return "CouponsBean{" + "id=" + id + ", fullPrice=" + fullPrice + ", discount=" + discount + ", startDate=" + startDate + ", endDate=" + endDate + "}";
            }
        }
    }
}
