/*
 * Times each call around chain.proceed, logging the request line before it and the code, final url
 * and body after it.
 */
package com.example.nft.nftongapp.RXretrofit;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request (method, url, time) and its response (code, time taken, body).
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "LoggingInterceptor";
    /**
     * peekBody copies at most this many bytes, 1 MiB, and leaves the original body unread for the
     * caller.
     */
    private static final long MAX_LOGGED_BODY = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.i(TAG, "--> " + request.method() + " " + request.url());

        Response response = chain.proceed(request);
        // Nanoseconds become whole milliseconds, truncated, so 2,999,999 ns gives 2 ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        String body = response.peekBody(MAX_LOGGED_BODY).string();
        Log.i(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)\n" + body);
        return response;
    }
}
