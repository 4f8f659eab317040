/*
 * Declares a Retrofit form-encoded POST for the amount awaiting payout. The map's entries become
 * form fields, and the answer parses into WaitCashResult.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.WaitCashResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIWaitCash {
    @POST("/wallet/api/get_wait_cash")
    @FormUrlEncoded
    Observable<WaitCashResult> request(@FieldMap Map<String, String> params);
}
