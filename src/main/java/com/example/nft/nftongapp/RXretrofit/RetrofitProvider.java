/*
 * Builds the Retrofit instance used for API calls. It sets up an OkHttp client with timeouts,
 * three interceptors and a cookie jar. Cookies live in one static map keyed by host and shared by
 * every client this class creates. Constant base URLs for the API, for images and for one HTML
 * page also live here.
 */
package com.example.nft.nftongapp.RXretrofit;

import com.example.nft.nftongapp.util.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    /**
     * All three URLs read the same "shop.server" system property. When it is set, they share one
     * base, and the image and page URLs add their suffixes to it. When it is unset, each falls
     * back to its own default.
     */
    public static final String ENDPOINT = System.getProperty("shop.server", "http://shop-api.example/");
    public static final String ImagePOINT = System.getProperty("shop.server", "http://203.0.113.10:8088/") + "images/";
    public  static final String XIYIURL=System.getProperty("shop.server", "http://203.0.113.10:8088/") + "images/xieyi.html";
    /**
     * Guarded by synchronizing on itself, because OkHttp may call the cookie jar from several
     * threads.
     */
    private  static final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * Each call builds a fresh client and Retrofit. Interceptors run in the order added: token
     * check, logging, then the token query parameter.
     */
    public static Retrofit get() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new TokenInterceptor());
        builder.addInterceptor(new LoggingInterceptor());
        builder.addInterceptor(addQueryParameterInterceptor());

        builder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                synchronized (cookieStore) {
                    // Replaces the host's whole cookie list with the latest response's cookies.
                    // Earlier cookies for that host are not merged.
                    cookieStore.put(url.host(), cookies);
                }

            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies;
                synchronized (cookieStore) {
                    cookies = cookieStore.get(url.host());
                }
                // Returns an empty list when the host has no cookies, so OkHttp never gets null.
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }
        });
        return new Retrofit.Builder()
                .baseUrl(ENDPOINT)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static Interceptor addQueryParameterInterceptor() {
        // The token is read once when the interceptor is built, which happens on each get() call.
        // A token saved later only reaches requests made through a Retrofit built after that.
        final String token = (String) SpUtils.get("token", "");
        return new Interceptor() {
            @Override public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder()
                        .addQueryParameter("token", token)
                        .build();
                request = request.newBuilder().url(url).build();
                return chain.proceed(request);
            }
        };
    }
}
