/*
 * Turns the reply of the recommended-music endpoint into a List of VoiceModel stored back in
 * responseData.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets a page (page, limit) of the recommended music of the engine's music bar; on success
 * responseData is a List of VoiceModel.
 */
public class MusicListRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.voiceapp.example/music/api/get_rec_music_list";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        // The data may be a bare array, or an object holding the array under "list". An object
        // without "list" yields an empty list, not null. A failed reply, or data that is not a
        // JsonElement, sets responseData to null instead.
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            JsonElement data = (JsonElement) requestResult.responseData;
            JsonArray list = data.isJsonArray() ? data.getAsJsonArray()
                    : data.isJsonObject() && data.getAsJsonObject().has("list") ? data.getAsJsonObject().getAsJsonArray("list") : null;
            List<VoiceModel> models = new ArrayList<VoiceModel>();
            if (list != null) {
                for (JsonElement element : list) {
                    models.add(VoiceModel.initWithDataDic(element.getAsJsonObject()));
                }
            }
            requestResult.responseData = models;
        } else {
            requestResult.responseData = null;
        }
    }
}
