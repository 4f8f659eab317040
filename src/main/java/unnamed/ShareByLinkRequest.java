/*
 * Asks for the shareable hosts and rewrites responseData into a List of strings. The base class
 * parses the answer first, and the JSON is reshaped only on success.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the hosts whose web pages may be shared; on success responseData is a List of host names
 * (the data array itself, or its "list").
 */
public class ShareByLinkRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/common/api/get_share_hosts";
    }

    @Override
    public void processRequestResult() {
        // Must run first: it fills requestResult, which the lines below read and then overwrite.
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            Object data = requestResult.responseData;
            JsonArray rows = null;
            // Two shapes are accepted: a bare array, or an object with a "list" array; for
            // example, {"list":["a","b"]} gives [a, b].
            if (data instanceof JsonElement && ((JsonElement) data).isJsonArray()) {
                rows = ((JsonElement) data).getAsJsonArray();
            } else if (data instanceof JsonElement && ((JsonElement) data).isJsonObject()
                    && ((JsonElement) data).getAsJsonObject().has("list")) {
                rows = ((JsonElement) data).getAsJsonObject().getAsJsonArray("list");
            }
            // Any other shape gives an empty list rather than null, so callers can iterate it
            // without a null check.
            List<String> hosts = new ArrayList<String>();
            if (rows != null) {
                for (JsonElement row : rows) {
                    // Each row must be a JSON primitive; Gson's getAsString fails on an object
                    // row.
                    hosts.add(row.getAsString());
                }
            }
            requestResult.responseData = hosts;
        }
    }
}
