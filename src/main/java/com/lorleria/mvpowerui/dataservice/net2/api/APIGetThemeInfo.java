/*
 * Retrofit interface that POSTs the given map as form-encoded fields to the musictheme get path
 * and parses the reply as ThemeInfoResult for requestThemeInfo.
 */
package com.lorleria.mvpowerui.dataservice.net2.api;

import com.lorleria.mvpowerui.dataservice.net2.data.ThemeInfoResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface APIGetThemeInfo
{
    @POST("/xiaokaxiu/musictheme/get")
    @FormUrlEncoded
    public Observable<ThemeInfoResult> request(
                                                @FieldMap() Map<String, String> params);

}
