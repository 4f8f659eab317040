/*
 * Declares a Retrofit form-encoded POST for a member's video list. Each map entry becomes a form
 * field, and the result arrives as GetMemberVideoResult.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.GetMemberVideoResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIGetMemberVideo {
    @POST("/video/api/get_member_videos")
    @FormUrlEncoded
    Observable<GetMemberVideoResult> request(@FieldMap Map<String, String> params);
}
