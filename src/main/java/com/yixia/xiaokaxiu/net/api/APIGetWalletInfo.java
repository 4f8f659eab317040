/*
 * Declares a Retrofit form-encoded POST for the wallet info. Each map entry is sent as a form
 * field, and the answer arrives as GetWalletInfoResult.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.GetWalletInfoResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIGetWalletInfo {
    @POST("/wallet/api/get_wallet_info")
    @FormUrlEncoded
    Observable<GetWalletInfoResult> request(@FieldMap Map<String, String> params);
}
