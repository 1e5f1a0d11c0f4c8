/*
 * Adds the current AppConfig.token to outgoing HTTP requests, reading the token again for each
 * request.
 */
package com.melrerel.base.widgets;

import android.text.TextUtils;

import com.melrerel.base.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the signed-in user's token to every request as the "token" header.
 */
public class MyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = AppConfig.token;
        // A null or empty token leaves the request unchanged. Otherwise header() replaces any
        // token header already present.
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
