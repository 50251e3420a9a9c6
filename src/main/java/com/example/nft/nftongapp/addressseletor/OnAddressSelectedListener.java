package com.example.nft.nftongapp.addressseletor;

public interface OnAddressSelectedListener {
    void onAddressSelected(Area province, Area city, Area county);
}
