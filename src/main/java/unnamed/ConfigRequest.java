package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Fetches the server's switches for the old app (sysconfig) from the API host. */
public class ConfigRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return ShareTextBuilder.apiHost + "/sysconfig/api/get_config";
    }
}
