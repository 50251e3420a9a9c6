/*
 * Empty subtype; the shared result code and message are all it holds.
 */
package com.example.nft.nftongapp.entity;

public class ResetModifypwdResp extends ResponseResult {
}
