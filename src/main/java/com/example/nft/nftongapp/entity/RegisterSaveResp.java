/*
 * Adds no fields; only the inherited result block is carried.
 */
package com.example.nft.nftongapp.entity;

public class RegisterSaveResp extends ResponseResult {
}
