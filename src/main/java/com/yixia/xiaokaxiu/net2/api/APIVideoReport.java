/*
 * Retrofit interface that posts form-encoded fields to the video-report endpoint and emits a
 * BaseResult Observable, just like the user-action call but on a different path.
 */
package com.yixia.xiaokaxiu.net2.api;

import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface APIVideoReport {
    @POST("/xiaokaxiu/useraction/videoreport")
    @FormUrlEncoded
    Observable<BaseResult> request(@FieldMap Map<String, String> params);
}
