/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.example.nft.nftongapp.adapter;

public class CashierDeskAdapter {
}
