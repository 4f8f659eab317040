package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Makes a private video of the member public again (videoid). */
public class SetPublicRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/video/api/set_video_public";
    }
}
