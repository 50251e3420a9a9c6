/*
 * Holds a response that carries a list of item records. data wraps a DataBean whose list has one
 * ListBean per item, holding its names, default image, category, brand, status, several time
 * stamps, an extend flag and a select flag. Every value except select is text and starts as null.
 * Callers read an entry with getData().getList().get(i), where both outer steps may return null if
 * unset. toString at each level prints the nested values, so printing the DataBean lists every
 * item's fields.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class ItemItemListBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created on its own without an ItemItemListBean instance, unlike
     * the inner DataBean in ItemCategorylistBean.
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
            private String name;
            private String saleName;
            private String defaultImg;
            private String categoryName;
            private String brand;
            /**
             * Status is kept as raw text. No constants or parsing are defined here, so any
             * comparison must use the exact string the object carries.
             */
            private String status;
            /**
             * The add, audit and downline times are strings, not date types. Ordering them or
             * doing arithmetic on them needs parsing first.
             */
            private String addTime;
            private String auditTime;
            private String downlineTime;
            /**
             * Like status, the extend flag is text rather than a boolean, and it is null until
             * set.
             */
            private String isExtend;
            /**
             * A primitive, so it defaults to false and never holds null. Its getter is named
             * getSelect, not isSelect as in InformListResp.
             */
            private boolean select;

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

            public String getSaleName() {
                return saleName;
            }

            public void setSaleName(String saleName) {
                this.saleName = saleName;
            }

            public String getDefaultImg() {
                return defaultImg;
            }

            public void setDefaultImg(String defaultImg) {
                this.defaultImg = defaultImg;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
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

            public String getAuditTime() {
                return auditTime;
            }

            public void setAuditTime(String auditTime) {
                this.auditTime = auditTime;
            }

            public String getDownlineTime() {
                return downlineTime;
            }

            public void setDownlineTime(String downlineTime) {
                this.downlineTime = downlineTime;
            }

            public String getIsExtend() {
                return isExtend;
            }

            public void setIsExtend(String isExtend) {
                this.isExtend = isExtend;
            }

            public boolean getSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            @Override
            public String toString() {
                return "ListBean{" + "id=" + id + ", " + "name=" + name + ", " + "saleName=" + saleName + ", " + "defaultImg=" + defaultImg + ", " + "categoryName=" + categoryName + ", " + "brand=" + brand + ", " + "status=" + status + ", " + "addTime=" + addTime + ", " + "auditTime=" + auditTime + ", " + "downlineTime=" + downlineTime + ", " + "isExtend=" + isExtend + ", " + "select=" + select + "}";
            }
        }
    }
}
