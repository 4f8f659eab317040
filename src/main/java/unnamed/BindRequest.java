package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Binds an Alipay account to the member (payaccount, checkcode, payname, idcard). */
public class BindRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/bind_payaccount";
    }
}
