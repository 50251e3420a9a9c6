package com.example.nft.nftongapp.addressseletor;

import java.io.Serializable;

/**
 * One region of the picker: its id (sent as parentId for the next level), name and region code.
 */
public class Area implements Serializable {
    private String id;
    private String name;
    private String pcode;

    public Area(String id, String name, String pcode) {
        this.id = id;
        this.name = name;
        this.pcode = pcode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPcode() {
        return pcode;
    }
}
