/*
 * Retrofit interface that posts form-encoded parameters to the shoot-music endpoint and emits the
 * reply as a ShootMusicResult Observable.
 */
package com.yixia.xiaokaxiu.net2.api;

import com.yixia.xiaokaxiu.net2.data.ShootMusicResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface APIGetShootMusic {
    @POST("/newmusic/api/get_shoot_music")
    @FormUrlEncoded
    Observable<ShootMusicResult> request(@FieldMap Map<String, String> params);
}
