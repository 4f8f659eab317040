/*
 * Retrofit interface that POSTs the map as form-encoded fields to the filter list path, parsing
 * the reply into ThemeFilterRes for requestFilterLists.
 */
package com.lorleria.mvpowerui.dataservice.net2.api;

import com.lorleria.mvpowerui.dataservice.net.data.ThemeFilterRes;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * 获取滤镜列表
 */
public interface APIGetFilterList
{

    @POST("/xiaokaxiu/filter/list")
    @FormUrlEncoded
    public Observable<ThemeFilterRes> request(@FieldMap() Map<String, String> params);

}
