/*
 * Declares nothing of its own; callers read only getResult() from it.
 */
package com.example.nft.nftongapp.entity;

public class PromotionDelPushBean extends ResponseResult {
}
