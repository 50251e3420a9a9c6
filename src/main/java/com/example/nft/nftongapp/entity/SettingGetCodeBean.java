/*
 * Adds nothing to ResponseResult; a reply of this type carries only what ResponseResult holds.
 */
package com.example.nft.nftongapp.entity;

public class SettingGetCodeBean extends ResponseResult {
}
