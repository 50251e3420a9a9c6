/*
 * Response type that adds nothing to ResponseResult; callers use only inherited members.
 */
package com.example.nft.nftongapp.entity;

public class FundsAddinvoiceBean extends ResponseResult {
}
