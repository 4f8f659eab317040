/*
 * Declares a Retrofit form-encoded POST for a member's info looked up by id. It reuses
 * GetMemberByNickResult, the same answer type as the nickname lookup.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.GetMemberByNickResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIGetMemberById {
    @POST("/member/api/get_member_info")
    @FormUrlEncoded
    Observable<GetMemberByNickResult> request(@FieldMap Map<String, String> params);
}
