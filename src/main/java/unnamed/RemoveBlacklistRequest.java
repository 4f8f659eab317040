package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Takes a member off the blacklist (blackid). */
public class RemoveBlacklistRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/del_black";
    }
}
