/*
 * Only the inherited result code and message; no fields of its own.
 */
package com.example.nft.nftongapp.entity;

public class ReturnRefuseBean extends ResponseResult {
}
