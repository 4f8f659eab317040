/*
 * Converts a successful topic-search answer into a List of TopicModel after the base class has
 * parsed it: an object's "list" member is used when present, otherwise the whole element goes to
 * Gson.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yixia.xiaokaxiu.model.TopicModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Searches topics by "key"; on success responseData is a List of TopicModel and responseAttachData the paging. */
public class TopicTipsRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/topic/api/search_topic";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        // Failed answers and non-JSON data are left untouched for the caller.
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            JsonElement data = (JsonElement) requestResult.responseData;
            JsonElement list = data.isJsonObject() && data.getAsJsonObject().has("list") ? data.getAsJsonObject().get("list") : data;
            requestResult.responseData = new Gson().fromJson(list, new TypeToken<java.util.List<TopicModel>>() {
            }.getType());
        }
    }
}
