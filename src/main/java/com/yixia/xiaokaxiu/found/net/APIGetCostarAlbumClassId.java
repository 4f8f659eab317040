/*
 * Declares the Retrofit form POST that returns the costar album class id as a CostarAlbumResult
 * stream.
 */
package com.yixia.xiaokaxiu.found.net;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * 获取合演专辑ID
 */
public interface APIGetCostarAlbumClassId {

    @FormUrlEncoded
    @POST("/xiaokaxiu/sysconfig/get_costar_classid")
    Observable<CostarAlbumResult> request(@FieldMap Map<String, String> params);
}
