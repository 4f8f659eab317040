/*
 * Retrofit interface that posts form fields to the recommended-videos endpoint and emits the body
 * as a raw String, leaving parsing to the subscriber.
 */
package com.yixia.xiaokaxiu.net2.api;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface APIRecommendData {
    @POST("/xiaokaxiu/video/get_recommended_videos")
    @FormUrlEncoded
    Observable<String> request(@FieldMap Map<String, String> params);
}
