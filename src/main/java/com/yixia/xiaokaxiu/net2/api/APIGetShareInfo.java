package com.yixia.xiaokaxiu.net2.api;

import com.yixia.xiaokaxiu.net2.data.ShareInfoResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.Observable2;

public interface APIGetShareInfo {
    @POST("/video/api/get_shareinfo")
    @FormUrlEncoded
    Observable2<ShareInfoResult> request(@FieldMap Map<String, String> params);
}
