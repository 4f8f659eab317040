/*
 * Declares a Retrofit form-encoded POST for the hot search words. The map becomes the form fields,
 * and HotKeyWordsResult carries the word list back.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.HotKeyWordsResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIGetHotKeyWords {
    @POST("/search/api/get_hot_keywords")
    @FormUrlEncoded
    Observable<HotKeyWordsResult> request(@FieldMap Map<String, String> params);
}
