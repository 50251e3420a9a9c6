/*
 * No members are declared; only the inherited ResponseResult state exists.
 */
package com.example.nft.nftongapp.entity;

public class ItemUpdateBean extends ResponseResult {
}
