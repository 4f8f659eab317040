package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Makes a video of the member private (videoid). */
public class SetPrivateRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/video/api/set_video_private";
    }
}
