package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yixia.xiaokaxiu.model.TopicModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Gets a page of the topics the user used before (page, limit, video_id, v_type, voiceid); on success responseData is a List of TopicModel and responseAttachData the paging. */
public class TopicHistoryRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/topic/api/get_history_topic_list";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            JsonElement data = (JsonElement) requestResult.responseData;
            JsonElement list = data.isJsonObject() && data.getAsJsonObject().has("list") ? data.getAsJsonObject().get("list") : data;
            requestResult.responseData = new Gson().fromJson(list, new TypeToken<java.util.List<TopicModel>>() {
            }.getType());
        }
    }
}
