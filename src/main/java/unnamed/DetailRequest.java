/*
 * A request whose only behaviour of its own is the URL it points at. Everything else comes from
 * BaseDataRequest.
 */
package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Gets a video's detail (videoid). */
public class DetailRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/video/api/get_video_detail";
    }
}
