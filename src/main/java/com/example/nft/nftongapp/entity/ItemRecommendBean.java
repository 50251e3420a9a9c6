/*
 * Has no body of its own; instances hold just the ResponseResult members.
 */
package com.example.nft.nftongapp.entity;

public class ItemRecommendBean extends ResponseResult {
}
