/*
 * Holds a response whose data is a list of DataBean rows. Each row gives an id, a name, and four
 * weight and price values, base and step.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class ItemShipfeelistBean extends ResponseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so rows can be built without an enclosing ItemShipfeelistBean. toString
     * prints all six fields and shows unset ones as null.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        /**
         * The base and step weights and prices are stored as strings, and nothing here combines
         * them. Any calculation from them must parse the text and handle null or non-numeric
         * values.
         */
        private String baseWeight;
        private String basePrice;
        private String stepWeight;
        private String stepPrice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBaseWeight() {
            return baseWeight;
        }

        public void setBaseWeight(String baseWeight) {
            this.baseWeight = baseWeight;
        }

        public String getBasePrice() {
            return basePrice;
        }

        public void setBasePrice(String basePrice) {
            this.basePrice = basePrice;
        }

        public String getStepWeight() {
            return stepWeight;
        }

        public void setStepWeight(String stepWeight) {
            this.stepWeight = stepWeight;
        }

        public String getStepPrice() {
            return stepPrice;
        }

        public void setStepPrice(String stepPrice) {
            this.stepPrice = stepPrice;
        }

        @Override
        public String toString() {
            return "DataBean{" + "id=" + id + ", " + "name=" + name + ", " + "baseWeight=" + baseWeight + ", " + "basePrice=" + basePrice + ", " + "stepWeight=" + stepWeight + ", " + "stepPrice=" + stepPrice + "}";
        }
    }
}
