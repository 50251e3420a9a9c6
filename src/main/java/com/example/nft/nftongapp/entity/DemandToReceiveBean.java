/*
 * Response wrapper whose data is one record of six strings: add time, name, quantity, unit, price
 * and company name. Values are held as set and are never parsed or checked here, so callers
 * convert quantity and price themselves. DataBean is static and holds only strings, so it can be
 * serialized without the enclosing class.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class DemandToReceiveBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Combines the inherited result with DataBean.toString, and prints data=null when no data
        // was set.
        return "DemandToReceiveBean{" + "result=" + getResult() + ", data=" + data + "}";
    }

    public static class DataBean implements Serializable {
        private String addTime;
        private String name;
        /**
         * Quantity and unit are separate strings; num "3" with unit "box" prints as num=3,
         * unit=box and is never combined here.
         */
        private String num;
        private String unit;
        private String price;
        private String companyName;

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        @Override
        public String toString() {
            // With only companyName "C" set, this returns DataBean{addTime=null, name=null,
            // num=null, unit=null, price=null, companyName=C}.
            return "DataBean{" + "addTime=" + addTime + ", name=" + name + ", num=" + num + ", unit=" + unit + ", price=" + price + ", companyName=" + companyName + "}";
        }
    }
}
