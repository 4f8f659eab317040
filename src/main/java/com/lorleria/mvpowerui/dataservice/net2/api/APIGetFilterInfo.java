/*
 * Retrofit interface that POSTs the given map as form-encoded fields to the filter get path and
 * parses the reply as a FilterInfoResult for requestFilterInfo.
 */
package com.lorleria.mvpowerui.dataservice.net2.api;

import com.lorleria.mvpowerui.dataservice.net2.data.FilterInfoResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface APIGetFilterInfo
{

    @POST("/xiaokaxiu/filter/get")
    @FormUrlEncoded
    public Observable<FilterInfoResult> request(
                                                @FieldMap() Map<String, String> params);
}
