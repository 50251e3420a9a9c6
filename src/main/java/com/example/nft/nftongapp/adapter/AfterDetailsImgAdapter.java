/*
 * Declares an empty public class with no fields, methods or declared base class.
 */
package com.example.nft.nftongapp.adapter;

public class AfterDetailsImgAdapter {
}
