/*
 * Fetches the recommended-music list and stores each successful raw JSON response in the shared
 * cache under recommend_json. When a request fails, the last cached JSON is reused so a list can
 * still be built; with no cached copy, responseData becomes null. Both paths end in
 * processResponseData, which turns the list array into VoiceModel objects.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.libs.android.cache.BaseDataCacheManager;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: VoiceRecommendRequest <br/>
 * Function: 推荐音乐列表，请求失败时使用缓存的结果.
 */
public class VoiceRecommendRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/music/api/index_music";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            // The JSON is cached before conversion, because processResponseData overwrites
            // responseData with a List of models.
            BaseDataCacheManager.getSharedInstance().addObject("recommend_json",
                    (JsonElement) requestResult.responseData);
            processResponseData();
        } else {
            // The cached element is written into responseData first, because processResponseData
            // reads its input from there, just as it does on the success path.
            if (BaseDataCacheManager.getSharedInstance().getCachedObject("recommend_json", JsonElement.class) != null) {
                requestResult.responseData = BaseDataCacheManager.getSharedInstance().getCachedObject(
                        "recommend_json", JsonElement.class);
                processResponseData();
            } else {
                requestResult.responseData = null;
            }
        }
    }

    /**
     * Expects responseData to hold a JsonElement whose object has a list array, whether it came
     * from the network or the cache. It replaces that element with a List of VoiceModel in server
     * order.
     */
    private void processResponseData() {
        List<VoiceModel> listData = new ArrayList<VoiceModel>();
        JsonElement responseObject = (JsonElement) requestResult.responseData;
        JsonArray objects = responseObject.getAsJsonObject().getAsJsonArray("list");
        for (JsonElement element : objects) {
            VoiceModel model = VoiceModel.initWithDataDic(element.getAsJsonObject());
            listData.add(model);
        }
        requestResult.responseData = listData;
    }
}
