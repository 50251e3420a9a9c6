/*
 * An empty subtype whose whole content is the inherited result code and message.
 */
package com.example.nft.nftongapp.entity;

public class PromotionFinishCouponBean extends ResponseResult {
}
