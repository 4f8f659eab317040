// Stand-in for the ad SDK's requester (the ad server is not rebuilt): every request fails with "no ad service" and the callers take their no-ad paths.
package unnamed;

import com.yixia.http.XHttpException;

import java.util.HashMap;
import java.util.Map;

public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private final Map<String, String> commonParams = new HashMap<>();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void setCommonParam(String key, String value) {
        commonParams.put(key, value);
    }

    public void request(String url, int retries, ResponseListener listener) throws XHttpException {
        if (url == null || url.isEmpty()) {
            throw new XHttpException("empty url");
        }
        listener.dispatchFailure(url, -1, 0, 0, "no ad service");
    }
}
