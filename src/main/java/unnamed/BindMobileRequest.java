package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Binds a mobile number to the member with its SMS code (mobile, checkcode, country). */
public class BindMobileRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/bind_mobile";
    }
}
