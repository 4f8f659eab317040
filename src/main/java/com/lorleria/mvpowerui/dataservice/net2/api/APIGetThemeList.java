/*
 * Retrofit interface that POSTs the map as form fields to the musictheme list path, parsing the
 * reply into VideoThemeRes for requestThemeLists.
 */
package com.lorleria.mvpowerui.dataservice.net2.api;

import com.lorleria.mvpowerui.dataservice.net.data.VideoThemeRes;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface APIGetThemeList
{

    @POST("/xiaokaxiu/musictheme/list")
    @FormUrlEncoded
    public Observable<VideoThemeRes> request(@FieldMap() Map<String, String> params);

}
