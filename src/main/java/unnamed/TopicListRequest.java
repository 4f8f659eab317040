/*
 * Fetches one page of live topics and reports the outcome to a subclass. start sends page, limit
 * and type; processResult parses the raw answer into the response field; onRequestFinish turns
 * that field into a single onFinish call. An answer that Gson cannot parse is therefore reported
 * like no answer, with the fixed fallback message.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.xiaokaxiu.publishlivelibrary.bean.TopticBean;

import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.bean.ResponseDataBean;

/** Gets a page (page, limit, type) of the topics that a live can be published under. */
public abstract class TopicListRequest extends BaseRequest {
    private ResponseBean<ResponseDataBean<TopticBean>> response;

    @Override
    public String getRequestUrl() {
        return LiveTask.url("/live/topic/list");
    }

    public TopicListRequest start(int page, int limit, int type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("type", String.valueOf(type));
        startRequest(params, null, null);
        return this;
    }

    @Override
    public void processResult(String resultData) {
        try {
            response = new Gson().fromJson(resultData, new TypeToken<ResponseBean<ResponseDataBean<TopticBean>>>() {
            }.getType());
        } catch (RuntimeException e) {
            // A JSON error leaves null, which onRequestFinish reports as failure.
            response = null;
        }
    }

    @Override
    protected void onRequestFinish() {
        // Success needs each level to be present, so a success flag with no data or no list still
        // fails.
        boolean success = response != null && response.isSuccess() && response.getData() != null && response.getData().getList() != null;
        // The server's message is passed on in both outcomes; data is null whenever success is
        // false.
        onFinish(success, response == null ? "网络错误，请稍后再试" : response.getMsg(), success ? response.getData() : null);
    }

    public abstract void onFinish(boolean result, String resultDesc, ResponseDataBean<TopticBean> data);
}
