/*
 * Adds no members; an instance carries only what ResponseResult declares.
 */
package com.example.nft.nftongapp.entity;

public class ItemAdditemBean extends ResponseResult {
}
