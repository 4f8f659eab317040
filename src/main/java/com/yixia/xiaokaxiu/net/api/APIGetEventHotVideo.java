/*
 * Declares a Retrofit form-encoded POST for an event's hot videos. Its answer type,
 * EventHotVideoResult, holds only the result and msg envelope fields.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.EventHotVideoResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIGetEventHotVideo {
    @POST("/event/api/get_hot_videos")
    @FormUrlEncoded
    Observable<EventHotVideoResult> request(@FieldMap Map<String, String> params);
}
