package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Reports a content or member (content, rctype, rtype, remark, to). */
public class ReportRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/common/api/report";
    }

    /** The parameters of a player statistics report: its type and its JSON as the content. */
    public java.util.Map<String, String> buildParams(int type, String json) {
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("rtype", String.valueOf(type));
        params.put("content", json);
        return params;
    }
}
