package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * Logs the signed-in member in to the app that asks (appid, secretkey); on success responseData
 * is the answer's data as a string, which the auth screen hands back to that app.
 */
public class LoginRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/open/api/login";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            JsonElement data = (JsonElement) requestResult.responseData;
            requestResult.responseData = data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
    }
}
