/*
 * Declares the Retrofit form POST that returns the top banner texts for the super pages as a
 * GetSuperCostarInfoResult stream.
 */
package com.yixia.xiaokaxiu.found.net;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * 超级合演、超级创意、专题页的顶部信息文案
 */
public interface APIGetSuperCostarInfo {

    @FormUrlEncoded
    @POST("/xiaokaxiu/sysconfig/get_super_costar_info")
    Observable<GetSuperCostarInfoResult> request(@FieldMap Map<String, String> params);

}
