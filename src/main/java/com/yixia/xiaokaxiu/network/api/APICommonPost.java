/*
 * Retrofit POST whose URL is passed on each call through @Url; it sends the map as form-encoded
 * fields and emits the body as a String.
 */
package com.yixia.xiaokaxiu.network.api;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import io.reactivex.Observable;

/**
 * 提供通用的Post访问
 */
public interface APICommonPost {
    @POST()
    @FormUrlEncoded
    Observable<String> request(@Url String action, @FieldMap Map<String, String> params);
}
