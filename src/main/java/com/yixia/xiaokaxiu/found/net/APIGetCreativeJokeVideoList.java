/*
 * Declares the Retrofit form POST that returns a page of super creative spoof videos as a
 * VideoListResult stream.
 */
package com.yixia.xiaokaxiu.found.net;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * Retrofit 获取超级创意恶搞视频列表
 */
public interface APIGetCreativeJokeVideoList {

    @FormUrlEncoded
    @POST("/xiaokaxiu/video/get_super_videos")
    Observable<VideoListResult> request(@FieldMap Map<String, String> params);
}
