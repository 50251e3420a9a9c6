/*
 * Adds no fields; an instance holds only ResponseResult's declared state.
 */
package com.example.nft.nftongapp.entity;

public class OrdersModifyfareBean extends ResponseResult {
}
