package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class TotalGoodsBean implements Serializable {
}
