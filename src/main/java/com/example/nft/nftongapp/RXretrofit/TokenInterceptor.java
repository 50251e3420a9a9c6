/*
 * Lets each request through unchanged, then inspects the response body for the server's
 * token-expired codes. If it finds one, it opens the login screen on the main thread. It still
 * returns the original response, so callers get their normal result whatever the code. The body is
 * read from a clone of OkHttp's buffer, so later stages can still consume it. Responses with no
 * body, or with a non-identity Content-Encoding, are never inspected.
 */
package com.example.nft.nftongapp.RXretrofit;

import android.content.Intent;
import android.util.Log;

import com.example.nft.nftongapp.McApplication;
import com.example.nft.nftongapp.activity.LoginActivity;
import com.example.nft.nftongapp.entity.ResponseResult;
import com.example.nft.nftongapp.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpEngine;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Checks responses for an expired token and sends the user back to the login screen
 */
public class TokenInterceptor implements Interceptor {
    private String newSession = "";
    private String cookie = "";
    private Charset UTF8 = Charset.forName("UTF-8");
    private String newJsession = "";

    public TokenInterceptor() {
    }

    public Response intercept(Chain chain) throws IOException {
        boolean isLogin = ((boolean) SpUtils.get("isLogin", false));
        Request request = chain.request()
                .newBuilder()
                .build();

        // The check runs after the call completes. It cannot stop this request; it only triggers
        // navigation as a side effect.
        Response response = chain.proceed(request);
        Log.e("返回--->>",response.headers().toString());

        if (isTokenExpired(response, request)) {
            /** token过期，重新登录 */
            gotoLogin();
        }
        return response;
    }

    /**
     * Returns true only when the body parses into ResponseResult and its result code is "-98" or
     * "-97". Every other case returns false, including a JSON parse failure.
     */
    private boolean isTokenExpired(Response response, Request request) throws IOException {
        ResponseBody responseBody = response.body();
        Log.e("-------response----->>", responseBody.toString()+"");

        long contentLength  = responseBody.contentLength();

        // 如果返回true 则是不支持gzip压缩
        if (!HttpEngine.hasBody(response) || bodyEncoded(response.headers())) {
            return false;
        }

        //  获取返回的数据
        BufferedSource source = responseBody.source();
        // Pulls the whole body into the source's buffer so it can be read here without draining
        // it.
        source.request(Long.MAX_VALUE); // 请求全部数据

        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (null != contentType) {
            try {
                // Uses the charset from the Content-Type header when present, else UTF-8. An
                // unsupported charset is logged and UTF-8 is kept.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                Log.e("44444----->>", String.valueOf(e.getMessage()));
            }
        }
        // contentLength is -1 when the length is unknown, so such bodies are still read. Only an
        // explicit zero length is skipped.
        if (contentLength != 0) {
            // 读取返回数据
            String result = buffer.clone().readString(charset);
            isTokenExpired(result);

            ResponseResult responseResult;
            try {
                responseResult = new Gson().fromJson(result, ResponseResult.class);
            } catch (JsonParseException e) {
                Log.e("-------parse----->>", e.getMessage() + "");
                return false;
            }
            if (responseResult != null && responseResult.getResult() != null&&(
                    "-98".equals(responseResult.getResult().getCode()) || "-97".equals(responseResult.getResult().getCode()))) {
                // token失效
                return true;
            }
        }
        return false;
    }

    /**
     * Only logs the body as a JSONObject and always returns false. Its result is not used by the
     * caller.
     */
    private boolean isTokenExpired(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            Log.e("-------json----->>", jsonObj.toString()+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true if the body in the response is Content-Encoding: gzip / Content-Encoding: deflate
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // A missing header or "identity" (any case) counts as not encoded.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    private void gotoLogin() {

        // Emits a single placeholder value just to hop from the network thread to the main thread,
        // where the activity is started.
        Observable.create(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(rx.Subscriber<? super String> subscriber) {
                String logInfo = "dd";
                subscriber.onNext(logInfo);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())//在哪个线程上去执行事件
                .observeOn(AndroidSchedulers.mainThread())//在哪个线程找那个消费/接受
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Intent i = new Intent(McApplication.getContext(), LoginActivity.class);
                        // NEW_TASK is required because the start uses the application context, not
                        // an Activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        McApplication.getContext().startActivity(i);
                    }
                });
    }
}
