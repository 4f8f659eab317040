/*
 * Declares a Retrofit form-encoded POST for the recommended activity. Its answer type,
 * GetRecActivityResult, holds only the result and msg envelope fields.
 */
package com.yixia.xiaokaxiu.net.api;

import com.yixia.xiaokaxiu.net.data.GetRecActivityResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIGetRecActivity {
    @POST("/widget/api/get_rec_activity")
    @FormUrlEncoded
    Observable<GetRecActivityResult> request(@FieldMap Map<String, String> params);
}
