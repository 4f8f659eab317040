/*
 * Declares a Retrofit call that POSTs the given map as form fields to the follow endpoint and
 * emits the parsed GetMemberVideoResult as an Observable.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.GetMemberVideoResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIAddAttention {
    @POST("/member/api/follow_friends")
    @FormUrlEncoded
    Observable<GetMemberVideoResult> request(@FieldMap Map<String, String> params);
}
