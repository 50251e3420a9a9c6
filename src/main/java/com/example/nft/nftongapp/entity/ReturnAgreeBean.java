/*
 * Result-only reply type; no data object is modeled for it.
 */
package com.example.nft.nftongapp.entity;

public class ReturnAgreeBean extends ResponseResult {
}
