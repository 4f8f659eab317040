package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.model.LiveBean;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gets a page (page, limit) of the hot lives; on success responseData is a List of LiveBean. Lives
 * move up and down the list between two requests, so a later page drops the lives that the page
 * loaded before it (cachedLives) already showed.
 */
public class LiveListTask extends BaseDataRequest {
    private final List<LiveBean> cachedLives;
    private final int page;

    public LiveListTask(List<LiveBean> cachedLives, int page) {
        this.cachedLives = cachedLives;
        this.page = page;
    }

    public LiveListTask withParams(SXBaseDataRequest.SXBaseDataRequestListener listener, Map<String, String> params) {
        setupWithListener(listener, params);
        return this;
    }

    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/live/api/get_hot_lives";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            JsonElement data = (JsonElement) requestResult.responseData;
            JsonArray list = data.isJsonObject() && data.getAsJsonObject().has("list") ? data.getAsJsonObject().getAsJsonArray("list") : new JsonArray();
            List<LiveBean> lives = new ArrayList<LiveBean>();
            for (JsonElement element : list) {
                LiveBean live = LiveBean.initWithDataDic(element.getAsJsonObject());
                if (page <= 1 || !cachedLives.contains(live)) {
                    lives.add(live);
                }
            }
            requestResult.responseData = lives;
        } else {
            requestResult.responseData = null;
        }
    }
}
