/*
 * Retrofit interface that POSTs the given map as form-encoded fields to the costume get path and
 * parses the reply as a CostumeInfoResult for requestCostumeInfo.
 */
package com.lorleria.mvpowerui.dataservice.net2.api;

import com.lorleria.mvpowerui.dataservice.net2.data.CostumeInfoResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface APIGetCostumeInfo
{

    @POST("/xiaokaxiu/costume/get")
    @FormUrlEncoded
    public Observable<CostumeInfoResult> request(
                                                @FieldMap() Map<String, String> params);
}
