package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Relates a mobile number that already has an account to the logged-in member. */
public class RelatePhoneRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/relate_phone";
    }
}
