/*
 * Static entry points for the found module's four requests, each returning an Observable for the
 * caller to subscribe to. Every method follows the same chain: it takes the shared Retrofit from
 * the RetrofitClient singleton, creates the matching API interface, passes the caller's map
 * through RetrofitClient.buildParams and applies SchedulerTransformer.create to the result.
 */
package com.yixia.xiaokaxiu.found.net;

import java.util.Map;

import io.reactivex.Observable;
import unnamed.RetrofitClient;
import unnamed.SchedulerTransformer;

/*
 * 发现模块 网络请求帮助类
 */
public class FoundRequestHelper {


    /**
     * 获取合演视频列表
     */
    public static Observable<VideoListResult> getPlayTogetherVideoList(Map<String, String> params) {

        // No request is sent until the returned Observable is subscribed, so callers own the
        // subscription and its disposal.
        return RetrofitClient.getInstance().getRetrofit()
                .create(APIGetPlayTogetherVideoList.class)
                .request(RetrofitClient.buildParams(params))
                .compose(SchedulerTransformer.create());
    }


    /**
     * 获取创作恶搞视频列表
     */
    public static Observable<VideoListResult> getCreateJokeVideoList(Map<String, String> params) {

        return RetrofitClient.getInstance().getRetrofit()
                .create(APIGetCreativeJokeVideoList.class)
                .request(RetrofitClient.buildParams(params))
                .compose(SchedulerTransformer.create());
    }

    /**
     * 获取合演专辑ID
     */
    public static Observable<CostarAlbumResult> getCostarAlbumClassId(Map<String, String> params) {

        return RetrofitClient.getInstance().getRetrofit()
                .create(APIGetCostarAlbumClassId.class)
                .request(RetrofitClient.buildParams(params))
                .compose(SchedulerTransformer.create());
    }

    /**
     * 超级合演、超级创意、专题页的顶部信息
     */
    public static Observable<GetSuperCostarInfoResult> getSuperCostarInfoRequest(Map<String, String> params) {
        return RetrofitClient.getInstance().getRetrofit()
                .create(APIGetSuperCostarInfo.class)
                .request(RetrofitClient.buildParams(params))
                .compose(SchedulerTransformer.create());
    }
}
