package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Posts a published video to the member's Weibo (video_id, title, scid, weibo_token, desc...). */
public class SyncWeiboRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/video/api/sync_weibo";
    }
}
