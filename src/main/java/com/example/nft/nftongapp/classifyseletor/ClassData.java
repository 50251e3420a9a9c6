package com.example.nft.nftongapp.classifyseletor;

/**
 * One platform category of one level of the category tree.
 */
public class ClassData {
    private String id;
    private String name;

    public ClassData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
