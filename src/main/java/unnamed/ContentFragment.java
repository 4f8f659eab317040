/*
 * Gives TopicFragment the parts of a list of videos tied to one video: CooperativeViedoListAdapter
 * over the shared videos list, a TogetherVideoListRequest, and a "videoid" request parameter.
 * setVideoId has to be called with a positive id before putOwner can add that parameter.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.adapters.together.CooperativeViedoListAdapter;
import com.yixia.xiaokaxiu.requests.video.TogetherVideoListRequest;

import java.util.Map;

/** The duet tab of a costar video page: the videos made together with that video. */
public class ContentFragment extends TopicFragment {

    private long videoId;

    public void setIndex(int index) {
        setPageType(index);
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new CooperativeViedoListAdapter(mContext, videos);
    }

    @Override
    protected SXBaseDataRequest createRequest() {
        return new TogetherVideoListRequest();
    }

    @Override
    protected boolean putOwner(Map<String, String> params) {
        // videoId stays 0 until setVideoId is called, so before that (or with a zero or negative
        // id) no "videoid" goes into params and putOwner returns false.
        if (videoId <= 0) {
            return false;
        }
        params.put("videoid", ParamUtils.safeString(videoId));
        return true;
    }
}
