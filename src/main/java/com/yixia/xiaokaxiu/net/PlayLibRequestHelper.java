/*
 * Single static factory for the play link URL request. It builds the Retrofit interface from the
 * shared client, passes the caller's map through buildParams and applies the shared scheduler
 * transformer.
 */
package com.yixia.xiaokaxiu.net;

import com.yixia.xiaokaxiu.net.api.APIGetPlayLinkUrl;
import com.yixia.xiaokaxiu.net.data.GetPlayLinkUrlResult;

import java.util.Map;

import io.reactivex.Observable;
import unnamed.RetrofitClient;
import unnamed.SchedulerTransformer;

public class PlayLibRequestHelper {
    public static Observable<GetPlayLinkUrlResult> getPlayLinkUrlRequest(Map<String,String> param) {
        return RetrofitClient.getInstance().getRetrofit().create(APIGetPlayLinkUrl.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }
}
