/*
 * Holds a response that describes one item in detail. data is a DataBean with the item's id,
 * names, brand, category, ship-fee name and description, plus three lists. skuList holds SkuList
 * rows with norms, price, weights, stock and an int type; describeList and showList hold id and
 * image pairs. All four nested classes are inner, not static, so a SkuList needs a DataBean
 * instance, which in turn needs an ItemToupdateBean. toString prints the whole tree, since each
 * list's toString calls the element classes' own toString.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class ItemToupdateBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * An inner class: creating one outside this file takes outer.new DataBean(), and each instance
     * keeps a hidden reference to that outer object.
     */
    public class DataBean implements Serializable {
        private String id;
        private String saleName;
        private String brand;
        private String name;
        /**
         * skuName sits beside skuList as a separate field. Nothing here keeps it in step with the
         * list entries.
         */
        private String skuName;
        private String categoryName;
        /**
         * Only the ship-fee name is held here, not an id. Matching it to an ItemShipfeelistBean
         * row means comparing the name text.
         */
        private String shipfeeName;
        /**
         * description is plain text, and toString prints it in full however long it is.
         */
        private String description;
        /**
         * The three lists stay null until set, so callers must check them before iterating. An
         * empty list prints as [] in toString.
         */
        private List<SkuList> skuList;
        private List<DescribeList> describeList;
        private List<ShowList> showList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSaleName() {
            return saleName;
        }

        public void setSaleName(String saleName) {
            this.saleName = saleName;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getShipfeeName() {
            return shipfeeName;
        }

        public void setShipfeeName(String shipfeeName) {
            this.shipfeeName = shipfeeName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<SkuList> getSkuList() {
            return skuList;
        }

        public void setSkuList(List<SkuList> skuList) {
            this.skuList = skuList;
        }

        public List<DescribeList> getDescribeList() {
            return describeList;
        }

        public void setDescribeList(List<DescribeList> describeList) {
            this.describeList = describeList;
        }

        public List<ShowList> getShowList() {
            return showList;
        }

        public void setShowList(List<ShowList> showList) {
            this.showList = showList;
        }

        @Override
        public String toString() {
            return "DataBean{" + "id=" + id + ", " + "saleName=" + saleName + ", " + "brand=" + brand + ", " + "name=" + name + ", " + "skuName=" + skuName + ", " + "categoryName=" + categoryName + ", " + "shipfeeName=" + shipfeeName + ", " + "description=" + description + ", " + "skuList=" + skuList + ", " + "describeList=" + describeList + ", " + "showList=" + showList + "}";
        }

        /**
         * An inner class of DataBean, so building one takes dataBean.new SkuList(). price, the
         * weights and stock are text and need parsing before any arithmetic.
         */
        public class SkuList implements Serializable {
            private String id;
            private String norms;
            private String price;
            private String netWeight;
            private String grossWeight;
            private String stock;
            /**
             * type is the only primitive field here, so it defaults to 0 when never set, while the
             * string fields default to null.
             */
            private int type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNorms() {
                return norms;
            }

            public void setNorms(String norms) {
                this.norms = norms;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getNetWeight() {
                return netWeight;
            }

            public void setNetWeight(String netWeight) {
                this.netWeight = netWeight;
            }

            public String getGrossWeight() {
                return grossWeight;
            }

            public void setGrossWeight(String grossWeight) {
                this.grossWeight = grossWeight;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return "SkuList{" + "id=" + id + ", " + "norms=" + norms + ", " + "price=" + price + ", " + "netWeight=" + netWeight + ", " + "grossWeight=" + grossWeight + ", " + "stock=" + stock + ", " + "type=" + type + "}";
            }
        }

        /**
         * DescribeList and ShowList have the same two fields yet are separate types, so a
         * DescribeList cannot be placed in showList, nor the reverse.
         */
        public class DescribeList implements Serializable {
            private String id;
            private String img;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            @Override
            public String toString() {
                return "DescribeList{" + "id=" + id + ", " + "img=" + img + "}";
            }
        }

        /**
         * Like DescribeList, this is an inner class of DataBean and is created through a DataBean
         * instance.
         */
        public class ShowList implements Serializable {
            private String id;
            private String img;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            @Override
            public String toString() {
                return "ShowList{" + "id=" + id + ", " + "img=" + img + "}";
            }
        }
    }
}
