package com.example.nft.nftongapp.classifyseletor;

public interface OnClassSelectedListener {
    /**
     * Called when a leaf category is picked; levels below the leaf are null.
     */
    void onClassSelected(ClassData province, ClassData city, ClassData county);
}
