/*
 * Serializable item with id, sale name, name and default image value, all strings that stay null
 * until set. Unlike most beans in this package it does not extend ResponseResult, so it has no
 * result of its own and is used as a plain element.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class CommodityListBean implements Serializable {

    private String id;
    private String saleName;
    private String name;
    private String defaultImg;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    @Override
    public String toString() {
        // Fields are concatenated as they are, so any field that was never set shows as null.
        return "CommodityListBean{" + "id=" + id + ", saleName=" + saleName + ", name=" + name + ", defaultImg=" + defaultImg + "}";
    }
}
