/*
 * Plain serializable pair of a name and a telephone string; unlike the reply beans it has no
 * result block.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class PersonBean implements Serializable {
    private String name;
    private String tel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public String toString() {
        // Values are printed unquoted, so a missing field shows as name=null.
        return "PersonBean{" + "name=" + name + ", tel=" + tel + "}";
    }
}
