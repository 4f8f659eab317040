/*
 * Declares a Retrofit form-encoded POST for the hot music classes. The caller's map becomes the
 * form body, and the answer parses into GetHotMusicClassResult.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.GetHotMusicClassResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIGetHotMusicClassInfo {
    @POST("/music/api/get_hot_music_class")
    @FormUrlEncoded
    Observable<GetHotMusicClassResult> request(@FieldMap Map<String, String> params);
}
