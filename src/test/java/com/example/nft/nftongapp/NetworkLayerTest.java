/*
 * Logs in through the app's Api and RetrofitProvider against the ShopServer that Shop.server
 * starts, and reads the JSON answer into LoginPasswordResp.
 */
package com.example.nft.nftongapp;

import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.entity.LoginPasswordResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The first commit's network layer as the program joins it, against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    @Test
    public void loginAnswerIsReadIntoTheBean() {
        Shop.server();
        // Shop.server runs first, and the endpoint must be on the loopback address, so no outside
        // host is reached.
        assertTrue(RetrofitProvider.ENDPOINT.startsWith("http://127.0.0.1:"));
        LoginPasswordResp ok = RetrofitProvider.get().create(Api.class)
                .getloginbypwd("13800138000", "123456").toBlocking().first();
        assertEquals("200", ok.getResult().getCode());
        assertEquals("1", ok.getData().getCompanyId());
        assertNotNull(ok.getData().getAccess_token());

        // A wrong password still gives a parsed answer, with the refusal in its result message.
        LoginPasswordResp bad = RetrofitProvider.get().create(Api.class)
                .getloginbypwd("13800138000", "wrong").toBlocking().first();
        assertEquals("账号或密码错误", bad.getResult().getMessage());
    }
}
