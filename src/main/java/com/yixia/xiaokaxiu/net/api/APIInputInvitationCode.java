/*
 * Declares a Retrofit form-encoded POST that submits an invitation code. The map becomes the form
 * fields, and the outcome is read from BaseResult.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInputInvitationCode {
    @POST("/invite/api/input_invitation_code")
    @FormUrlEncoded
    Observable<BaseResult> request(@FieldMap Map<String, String> params);
}
