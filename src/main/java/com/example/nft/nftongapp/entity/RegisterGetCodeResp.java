/*
 * Adds no members; getResult() is its only content.
 */
package com.example.nft.nftongapp.entity;

public class RegisterGetCodeResp extends ResponseResult {
}
