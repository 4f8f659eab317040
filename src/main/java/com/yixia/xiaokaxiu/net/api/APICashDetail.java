/*
 * Declares a Retrofit form-encoded POST for the withdrawal history. The given map becomes the form
 * body, and the answer arrives as a GetCashDetailResult.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.GetCashDetailResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APICashDetail {
    @POST("/wallet/api/get_cash_detail")
    @FormUrlEncoded
    Observable<GetCashDetailResult> request(@FieldMap Map<String, String> params);
}
