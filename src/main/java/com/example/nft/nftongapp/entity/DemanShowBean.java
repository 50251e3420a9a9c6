/*
 * Response wrapper for one detailed record of fifteen string fields: several times (end, add,
 * delivery, quote), contact and company details, a quantity with its unit, price, quote, note and
 * description. Nothing is parsed or validated here; every value, numbers and times included, is
 * held exactly as the text passed to its setter and is null until then. Each field has exactly one
 * getter and one setter, and toString prints all fifteen fields in the order they are declared.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class DemanShowBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The data part comes from DataBean.toString; when data was never set, the output contains
        // data=null instead.
        return "DemanShowBean{" + "result=" + getResult() + ", data=" + data + "}";
    }

    /**
     * Static nested and holding only strings, so default serialization of it needs no other
     * classes to be serializable.
     */
    public static class DataBean implements Serializable {
        private String endTime;
        private String contact;
        private String mob;
        private String name;
        /**
         * The quantity is stored apart from its unit; a value "10" with unit "kg" stays two
         * strings, and nothing here joins or checks them.
         */
        private String num;
        private String unit;
        private String description;
        /**
         * Holds the delivery time as a ready string; DemandListBean.ListBean names the same kind
         * of value deliveryTime, so code copying between the two must map the names by hand.
         */
        private String deliveryTimeStr;
        private String regionName;
        private String companyName;
        private String addTime;
        /**
         * Price and quote are separate strings with no link enforced between them; either may be
         * null while the other is set.
         */
        private String price;
        private String quote;
        private String note;
        private String quoteTime;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getMob() {
            return mob;
        }

        public void setMob(String mob) {
            this.mob = mob;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDeliveryTimeStr() {
            return deliveryTimeStr;
        }

        public void setDeliveryTimeStr(String deliveryTimeStr) {
            this.deliveryTimeStr = deliveryTimeStr;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQuote() {
            return quote;
        }

        public void setQuote(String quote) {
            this.quote = quote;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getQuoteTime() {
            return quoteTime;
        }

        public void setQuoteTime(String quoteTime) {
            this.quoteTime = quoteTime;
        }

        @Override
        public String toString() {
            // Output follows declaration order; with only name "A" set it begins
            // DataBean{endTime=null, contact=null, mob=null, name=A, and the remaining eleven
            // fields print as null.
            return "DataBean{" + "endTime=" + endTime + ", contact=" + contact + ", mob=" + mob + ", name=" + name + ", num=" + num + ", unit=" + unit + ", description=" + description + ", deliveryTimeStr=" + deliveryTimeStr + ", regionName=" + regionName + ", companyName=" + companyName + ", addTime=" + addTime + ", price=" + price + ", quote=" + quote + ", note=" + note + ", quoteTime=" + quoteTime + "}";
        }
    }
}
