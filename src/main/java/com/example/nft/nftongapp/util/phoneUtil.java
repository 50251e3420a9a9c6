package com.example.nft.nftongapp.util;

import java.util.regex.Pattern;

public class phoneUtil {
    /** A mainland China mobile number: 11 digits starting with 13-19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isTelPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
