/*
 * Declares the Retrofit endpoint used to post log reports as a raw request body.
 */
package com.yixia.xiaokaxiu.http;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APILogger {

    /*日志上报*/
    @POST("api")
    Call<String> sendLogger(@Body RequestBody info);

}
