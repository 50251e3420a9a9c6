package com.example.nft.nftongapp.entity;

public class UploadPortraitBean extends ResponseResult {
}
