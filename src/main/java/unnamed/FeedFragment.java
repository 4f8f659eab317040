package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.HotVideoRequest;
import com.yixia.xiaokaxiu.view.videocontent.VideoContentLeftBottomView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The full-screen recommend feed: the player pages over the hot videos (video/api/get_hot_videos),
 * first page loaded when the view is made. A tap on a video's author goes to the next page beside
 * the feed (the author's profile).
 */
public class FeedFragment extends VideoPlayFragment implements SXBaseDataRequest.SXBaseDataRequestListener {
    private VideoContentLeftBottomView.OnNextVideoListener onNextVideoListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        applyNextVideoListener();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("limit", "20");
        new HotVideoRequest().setupWithListener(this, params).execute();
        return view;
    }

    public void setOnNextVideoListener(VideoContentLeftBottomView.OnNextVideoListener listener) {
        onNextVideoListener = listener;
        applyNextVideoListener();
    }

    private void applyNextVideoListener() {
        if (adapter != null && onNextVideoListener != null) {
            adapter.setOnGoToPersonalListener(new VideoContentLeftBottomView.OnGoToPersonalListener() {
                @Override
                public void onNextVideo() {
                    onNextVideoListener.onNextVideo();
                }
            });
        }
    }

    public void setInteractive(boolean interactive) {
        setInteractionEnabled(interactive);
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult result) {
        if (result.isResponseSuccess() && result.responseData instanceof List && adapter != null) {
            for (Object item : (List<?>) result.responseData) {
                if (item instanceof VideoModel) {
                    videos.add((VideoModel) item);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
