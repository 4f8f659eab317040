package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * Puts members on the blacklist (memberids); the answer's data holds 1 or 0 per member id, keyed
 * by the id.
 */
public class RequestTask extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/add_black";
    }
}
