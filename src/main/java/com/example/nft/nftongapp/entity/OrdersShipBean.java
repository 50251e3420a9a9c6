/*
 * Declares nothing, so an instance has only ResponseResult's own members.
 */
package com.example.nft.nftongapp.entity;

public class OrdersShipBean extends ResponseResult {
}
