package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Binds a mobile number to the logged-in member. */
public class BindPhoneRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/bind_phone";
    }
}
