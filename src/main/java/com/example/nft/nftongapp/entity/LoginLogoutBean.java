/*
 * Defines nothing beyond ResponseResult, so its instances hold the inherited state alone.
 */
package com.example.nft.nftongapp.entity;

public class LoginLogoutBean extends ResponseResult {
}
