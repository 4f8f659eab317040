/*
 * Declares a Retrofit form-encoded POST for the system messages. The caller's map becomes the form
 * body, and the reply is parsed as GetSystemMessageResult.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.GetSystemMessageResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIGetSystemMessage {
    @POST("/message/api/get_system_message")
    @FormUrlEncoded
    Observable<GetSystemMessageResult> request(@FieldMap Map<String, String> params);
}
