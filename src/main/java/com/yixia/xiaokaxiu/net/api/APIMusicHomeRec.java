package com.yixia.xiaokaxiu.net.api;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The answer is read as text, which MusicLibRequestHelper parses with its multi-type Gson. */
public interface APIMusicHomeRec {
    @POST("/music/api/get_home_rec")
    @FormUrlEncoded
    Observable<String> request(@FieldMap Map<String, String> params);
}
