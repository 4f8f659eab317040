/*
 * Retrofit interface that POSTs the given map as form-encoded fields to the edittheme list path
 * and parses the reply as a LongPressEffectRes for requestLongPressEffectList.
 */
package com.lorleria.mvpowerui.dataservice.net2.api;

import com.lorleria.mvpowerui.dataservice.net2.data.LongPressEffectRes;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * 长按特效列表接口
 */

public interface APIGetLongPressEffectList
{
    @POST("/xiaokaxiu/edittheme/list")
    @FormUrlEncoded
    public Observable<LongPressEffectRes> request(
                                                @FieldMap() Map<String, String> params);
}
