/*
 * Declares a Retrofit form-encoded POST that asks for a video's play link. The map is sent as form
 * fields, and the answer parses into GetPlayLinkUrlResult.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.GetPlayLinkUrlResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIGetPlayLinkUrl {
    @POST("/video/api/get_play_link_url")
    @FormUrlEncoded
    Observable<GetPlayLinkUrlResult> request(@FieldMap Map<String, String> params);
}
