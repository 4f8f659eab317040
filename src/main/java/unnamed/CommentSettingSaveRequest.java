package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Saves who may comment on the member's videos (member_comment). */
public class CommentSettingSaveRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/update_comment_config";
    }
}
