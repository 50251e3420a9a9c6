/*
 * Result-only reply type with no fields or methods of its own.
 */
package com.example.nft.nftongapp.entity;

public class PromotionPushServiceBean extends ResponseResult {
}
