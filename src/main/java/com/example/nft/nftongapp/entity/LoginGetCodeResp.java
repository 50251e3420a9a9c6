/*
 * An empty subclass; an instance holds only ResponseResult's own members.
 */
package com.example.nft.nftongapp.entity;

public class LoginGetCodeResp extends ResponseResult {
}
