/*
 * Nothing beyond the result code and message inherited from ResponseResult.
 */
package com.example.nft.nftongapp.entity;

public class ReceiptResultBean extends ResponseResult {
}
