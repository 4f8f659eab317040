/*
 * Retrofit GET whose URL is supplied on each call, with the map sent as query parameters and the
 * body emitted as a String.
 */
package com.yixia.xiaokaxiu.network.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import io.reactivex.Observable;

/**
 * 提供通用的GET访问
 */
public interface APICommonGet {
    @GET()
    Observable<String> request(@Url String action, @QueryMap Map<String, String> params);
}
