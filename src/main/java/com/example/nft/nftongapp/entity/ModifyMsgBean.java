/*
 * Carries no fields of its own beyond those ResponseResult declares.
 */
package com.example.nft.nftongapp.entity;

public class ModifyMsgBean extends ResponseResult {
}
