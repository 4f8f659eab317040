/*
 * Declares the Retrofit form POST that returns a page of costar videos as a VideoListResult
 * stream.
 */
package com.yixia.xiaokaxiu.found.net;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * Retrofit 获取合演视频列表
 */
public interface APIGetPlayTogetherVideoList {

    @FormUrlEncoded
    @POST("/xiaokaxiu/video/get_costar_videos")
    Observable<VideoListResult> request(@FieldMap Map<String, String> params);
}
