/*
 * Result-only subtype; callers read getResult().getCode() and getMessage() and nothing else.
 */
package com.example.nft.nftongapp.entity;

public class RegisterCheckCodeResp extends ResponseResult {
}
