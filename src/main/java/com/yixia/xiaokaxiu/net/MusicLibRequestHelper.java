/*
 * Builds RxJava Observables for the music library endpoints. Each creates a Retrofit interface
 * from the shared RetrofitClient, passes the caller's parameters through
 * RetrofitClient.buildParams and applies SchedulerTransformer.applySchedulers. The recommendation
 * request differs: its raw String response is parsed here with a Gson that resolves polymorphic
 * list entries by their "datatype" field. The parsed result is then wrapped in a
 * MusicResultWrapper.
 */
package com.yixia.xiaokaxiu.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yixia.xiaokaxiu.gson.MultiTypeJsonDeserializer;
import com.yixia.xiaokaxiu.net.api.APIGetHotKeyWords;
import com.yixia.xiaokaxiu.net.api.APIGetHotMusicClassInfo;
import com.yixia.xiaokaxiu.net.api.APIMusicHomeRec;
import com.yixia.xiaokaxiu.net.data.AlbumMoreBean;
import com.yixia.xiaokaxiu.net.data.AlbumNormalBean;
import com.yixia.xiaokaxiu.net.data.BaseAlbumTypeBean;
import com.yixia.xiaokaxiu.net.data.BaseMusicTypeBean;
import com.yixia.xiaokaxiu.net.data.GetHotMusicClassResult;
import com.yixia.xiaokaxiu.net.data.HotKeyWordsResult;
import com.yixia.xiaokaxiu.net.data.MusicAlbumBean;
import com.yixia.xiaokaxiu.net.data.MusicHomeRecResult;
import com.yixia.xiaokaxiu.net.data.MusicNormalBean;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import unnamed.RetrofitClient;
import unnamed.SchedulerTransformer;

public class MusicLibRequestHelper {
    /**
     * 请求热搜词
     * @return
     */
    public static Observable<HotKeyWordsResult> requestHotWordsList(Map<String,String> param) {
        // A new interface proxy is created on every call, and the parameter keys are whatever the
        // caller put in the map.
        return RetrofitClient.getInstance().getRetrofit().create(APIGetHotKeyWords.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 获取音乐库推荐列表
     *
     * @return
     */

    public static Observable<MusicResultWrapper> requestMusicRecList(int pageCount, String context) {
        Map<String, String> param = new HashMap<>();
        // The page size is sent as text, so 20 becomes "20". context is put in as given, including
        // null.
        param.put("pagesize", String.valueOf(pageCount));

        param.put("context", context);
        return RetrofitClient.getInstance().getRetrofit().create(APIMusicHomeRec.class)
                .request(RetrofitClient.buildParams(param))
                .map(new Function<String, MusicResultWrapper>() {
                    @Override
                    public MusicResultWrapper apply(String s) throws Exception {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // Top-level list entries: datatype "1" becomes MusicNormalBean and "2"
                        // becomes MusicAlbumBean. An entry with "datatype":"2" is later read by
                        // MusicResultWrapper as the album block.
                        MultiTypeJsonDeserializer<BaseMusicTypeBean> musicAdapter =
                                new MultiTypeJsonDeserializer.Builder<BaseMusicTypeBean>()
                                        .setTypeKey("datatype")
                                        .putType("1", MusicNormalBean.class)
                                        .putType("2", MusicAlbumBean.class)
                                        .build();
                        // Entries inside an album block use the same key with their own mapping:
                        // "1" to AlbumNormalBean and "2" to AlbumMoreBean.
                        MultiTypeJsonDeserializer<BaseAlbumTypeBean> albumAdapter =
                                new MultiTypeJsonDeserializer.Builder<BaseAlbumTypeBean>()
                                        .setTypeKey("datatype")
                                        .putType("1", AlbumNormalBean.class)
                                        .putType("2", AlbumMoreBean.class)
                                        .build();
                        // Both adapters sit on one Gson, built anew for each response. That way,
                        // fields declared as either base class anywhere in MusicHomeRecResult are
                        // resolved.
                        Gson gson = gsonBuilder
                                .registerTypeAdapter(BaseMusicTypeBean.class, musicAdapter)
                                .registerTypeAdapter(BaseAlbumTypeBean.class, albumAdapter)
                                .create();
                        MusicHomeRecResult musicRecResult = gson.fromJson(s, MusicHomeRecResult.class);
                        MusicResultWrapper resultWrapper = new MusicResultWrapper(musicRecResult);
                        return resultWrapper;
                    }
                })
                .compose(SchedulerTransformer.applySchedulers());

    }

    public static Observable<GetHotMusicClassResult> getHotMusicClassRequest(Map<String,String> param) {
        return RetrofitClient.getInstance().getRetrofit().create(APIGetHotMusicClassInfo.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }
}
