/*
 * Retrofit interface that posts form-encoded parameters to the share-info endpoint and emits the
 * reply as a ShareInfoResult Observable.
 */
package com.yixia.xiaokaxiu.net2.api;

import com.yixia.xiaokaxiu.net2.data.ShareInfoResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface APIGetShareInfo {
    @POST("/video/api/get_shareinfo")
    @FormUrlEncoded
    Observable<ShareInfoResult> request(@FieldMap Map<String, String> params);
}
