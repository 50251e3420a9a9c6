/*
 * Holds nothing but the inherited result; no data object is parsed.
 */
package com.example.nft.nftongapp.entity;

public class PromotionModifyBean extends ResponseResult {
}
