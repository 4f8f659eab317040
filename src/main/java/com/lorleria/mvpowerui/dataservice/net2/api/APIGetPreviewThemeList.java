/*
 * Retrofit interface that POSTs the map as form fields to the movietheme list path;
 * requestPreviewThemeList converts the VideoThemeRes reply into theme items.
 */
package com.lorleria.mvpowerui.dataservice.net2.api;

import com.lorleria.mvpowerui.dataservice.net.data.VideoThemeRes;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * 获取预览页的主题数据
 */

public interface APIGetPreviewThemeList
{
    @POST("/xiaokaxiu/movietheme/list")
    @FormUrlEncoded
    public Observable<VideoThemeRes> request(@FieldMap() Map<String, String> params);

}
