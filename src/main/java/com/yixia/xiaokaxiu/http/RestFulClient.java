/*
 * Builds Retrofit service proxies, where one flag picks both the target and the OkHttp stack.
 * Signed services get the API base URL, a 10 s connect timeout and the sign and token
 * interceptors. Unsigned ones get the tracking URL and a 60 s timeout.
 */
package com.yixia.xiaokaxiu.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.zalvovel.interceptor.SignInterceptor;
import com.zalvovel.interceptor.TokenInterceptor;
import com.zalvovel.interceptor.UserAgentInterceptor;
import com.yixia.xiaokaxiu.api.ServerUrls;
import com.yixia.xiaokaxiu.converter.JsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RestFulClient {

    private OkHttpClient provideOkHttpClient(boolean isSign) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(isSign ? 10 : 60, TimeUnit.SECONDS);

        /*User-Agent拦截*/
        builder.addInterceptor(new UserAgentInterceptor());

        /*添加签名拦截*/
        if (isSign) {
            // Application interceptors run in the order added, so signing sees the request before
            // TokenInterceptor does.
            builder.addInterceptor(new SignInterceptor());
            builder.addInterceptor(new TokenInterceptor());
        }
        return builder.build();
    }

    private Retrofit provideRetrofit(boolean isSign, OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(client);
        builder.baseUrl(isSign ? ServerUrls.getApiBaseUrl() : ServerUrls.getTrackingBaseUrl());
        builder.addConverterFactory(JsonConverterFactory.createDefault());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder.build();
    }

    public <T> T provideHttpService(boolean isSign, Class<T> tb) {
        // Every call builds a fresh client and Retrofit, so nothing is cached or shared between
        // returned services.
        return provideRetrofit(isSign, provideOkHttpClient(isSign)).create(tb);
    }
}
