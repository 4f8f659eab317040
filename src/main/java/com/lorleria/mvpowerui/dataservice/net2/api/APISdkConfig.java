/*
 * Retrofit interface that POSTs form-encoded fields to the get_android_config path and parses an
 * AndroidRecordConfigResult; requestRecordConfig calls it with an empty parameter map.
 */
package com.lorleria.mvpowerui.dataservice.net2.api;

import com.lorleria.mvpowerui.dataservice.net2.data.AndroidRecordConfigResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * 获取录屏的配置
 */

public interface APISdkConfig
{
    @POST("/xiaokaxiu/common/get_android_config")
    @FormUrlEncoded
    public Observable<AndroidRecordConfigResult> request(
            @FieldMap() Map<String, String> params);
}
