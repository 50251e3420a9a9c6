/*
 * A standalone pair of spec and money strings. Unlike the response classes here, it does not
 * extend ResponseResult. Both fields start as null and print as null in toString.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class ItemValueBean implements Serializable {
    private String spec;
    private String money;

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        return "ItemValueBean{" + "spec=" + spec + ", " + "money=" + money + "}";
    }
}
