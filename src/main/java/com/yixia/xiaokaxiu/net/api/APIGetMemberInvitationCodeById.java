/*
 * Declares a Retrofit form-encoded POST that fetches a member's invitation code. The form fields
 * come from the given map, and the reply is parsed as GetMemberInvitationCodeResult.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.GetMemberInvitationCodeResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIGetMemberInvitationCodeById {
    @POST("/invite/api/get_member_invitation_code")
    @FormUrlEncoded
    Observable<GetMemberInvitationCodeResult> request(@FieldMap Map<String, String> params);
}
