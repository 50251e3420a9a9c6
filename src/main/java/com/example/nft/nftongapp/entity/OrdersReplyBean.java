/*
 * Empty body; its instances carry just the inherited ResponseResult members.
 */
package com.example.nft.nftongapp.entity;

public class OrdersReplyBean extends ResponseResult {
}
