/*
 * Retrofit interface that POSTs the map as form-encoded fields to the edittheme get path and
 * parses the reply as LongPressEffectInfoRes for requestLongPressEffectItem.
 */
package com.lorleria.mvpowerui.dataservice.net2.api;

import com.lorleria.mvpowerui.dataservice.net2.data.LongPressEffectInfoRes;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * 长按特效详情接口
 */

public interface APIGetLongPressEffectInfo
{
    @POST("/xiaokaxiu/edittheme/get")
    @FormUrlEncoded
    public Observable<LongPressEffectInfoRes> request(
            @FieldMap() Map<String, String> params);
}
