/*
 * Declares a Retrofit form-encoded POST for the invite list. The reply parses into
 * GetMyInviteListResult, whose data holds one entry per invited member.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.GetMyInviteListResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIGetInviteListCode {
    @POST("/invite/api/get_invite_list")
    @FormUrlEncoded
    Observable<GetMyInviteListResult> request(@FieldMap Map<String, String> params);
}
