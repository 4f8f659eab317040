/*
 * Rebuilds every outgoing request with a User-Agent made from a fixed app name and version, the
 * device brand and the Android release, then passes it down the chain.
 */
package com.zalvovel.interceptor;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 替换 User-Agent
 */
public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.header("User-Agent", getUserAgent());
        return chain.proceed(requestBuilder.build());
    }

    public String getUserAgent() {
        StringBuilder ua = new StringBuilder();
        // With brand foo on release 9, the text ends in (foo; android 9;), including the semicolon
        // before the closing parenthesis.
        ua.append(String.format("%s/%s (%s; %s %s;)", "MYSHOW", "3.0.4", Build.BRAND,
                "android", Build.VERSION.RELEASE
        ));
        return ua.toString();
    }
}
