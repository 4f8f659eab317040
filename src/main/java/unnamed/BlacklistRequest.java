/*
 * Fetches one page of the member's blacklist and, after the base class has parsed the reply,
 * replaces the JSON payload with a list of HeimingdanModel. The payload may be a bare array or an
 * object that wraps the array under "list"; both shapes give the same list.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.HeimingdanModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/** Gets a page of the member's blacklist (page, limit); on success responseData is a List of HeimingdanModel. */
public class BlacklistRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/get_black_list";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        // Only a successful reply whose data is still JSON is converted; otherwise responseData
        // stays as the base class left it.
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            JsonElement data = (JsonElement) requestResult.responseData;
            if (data.isJsonObject() && data.getAsJsonObject().has("list")) {
                data = data.getAsJsonObject().get("list");
            }
            List<HeimingdanModel> list = new ArrayList<>();
            // Anything that is not an array after unwrapping, such as an object without "list",
            // ends as an empty list rather than raw JSON.
            if (data.isJsonArray()) {
                for (JsonElement item : (JsonArray) data) {
                    list.add((HeimingdanModel) HeimingdanModel.initWithDateDic(item.getAsJsonObject()));
                }
            }
            requestResult.responseData = list;
        }
    }
}
