package com.example.nft.nftongapp;

/**
 * Web addresses outside the Api interface. The server part comes from the system property
 * "shop.server" (e.g. "http://127.0.0.1:8080/"), the same setting RetrofitProvider reads.
 */
public class Conts {
    private static final String SERVER = System.getProperty("shop.server", "http://203.0.113.10:8088/");

    /** Prefix of stored image paths. */
    public static final String PHOTO_URL = SERVER + "images/";
    /** Funds page shown in the X5 view of FundManagementActivity. */
    public static final String ORDER_URL = SERVER + "h5/funds.html";
    /** Orders page shown in the X5 view of OrderManagementActivity. */
    public static final String CAPITAL_URL = SERVER + "h5/orders.html";
}
