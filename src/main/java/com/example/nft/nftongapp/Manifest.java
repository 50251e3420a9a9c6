/*
 * Declares the permission name string used for JPush message delivery.
 */
package com.example.nft.nftongapp;

//极光推送
public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.example.nft.nftongapp.permission.JPUSH_MESSAGE";
    }
}
