package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.xiaokaxiu.model.AdvItemModel;
import com.yixia.xiaokaxiu.model.AdvModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the ads of a position ("pos", optionally for a "musicid"); on success responseData is a List
 * of AdvModel, each with its items (its "list") in listAdItemModel.
 */
public class AdvRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/adv/api/get_adv";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (!requestResult.isResponseSuccess()) {
            return;
        }
        List<AdvModel> advs = new ArrayList<AdvModel>();
        for (JsonElement row : rows(requestResult.responseData)) {
            if (!row.isJsonObject()) {
                continue;
            }
            AdvModel adv = (AdvModel) AdvModel.initWithDataDic(row.getAsJsonObject());
            adv.listAdItemModel = new ArrayList<AdvItemModel>();
            for (JsonElement item : rows(row)) {
                if (item.isJsonObject()) {
                    adv.listAdItemModel.add((AdvItemModel) AdvItemModel.initWithDataDic(item.getAsJsonObject()));
                }
            }
            advs.add(adv);
        }
        requestResult.responseData = advs;
    }

    /** The element itself when it is an array, else its "list" array; empty when it has none. */
    private static JsonArray rows(Object data) {
        if (data instanceof JsonElement && ((JsonElement) data).isJsonArray()) {
            return ((JsonElement) data).getAsJsonArray();
        }
        if (data instanceof JsonElement && ((JsonElement) data).isJsonObject()) {
            JsonObject object = ((JsonElement) data).getAsJsonObject();
            if (object.has("list") && object.get("list").isJsonArray()) {
                return object.getAsJsonArray("list");
            }
        }
        return new JsonArray();
    }
}
