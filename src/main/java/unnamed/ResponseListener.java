package unnamed;

import com.yixia.sdk.model.XResponseEntity;

import org.json.JSONObject;

/** Answer of an ad SDK request: the JSON body, the parsed ad response, or a failure. */
public abstract class ResponseListener {
    public void onSuccess(String url, long requestTs, JSONObject json) {
    }

    public void onFailure(String url, int errorNo, int errorType, int errorSubType, String errorMessage) {
    }

    public void onResponse(XResponseEntity response) {
    }

    public void dispatchFailure(String url, int errorNo, int errorType, int errorSubType, String errorMessage) {
        onFailure(url, errorNo, errorType, errorSubType, errorMessage);
    }
}
