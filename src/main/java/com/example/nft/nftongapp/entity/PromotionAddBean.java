/*
 * Adds nothing to ResponseResult; only the result code and message are read.
 */
package com.example.nft.nftongapp.entity;

public class PromotionAddBean extends ResponseResult {
}
