package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.voice.MusicVideoHotListAdapter;
import com.yixia.xiaokaxiu.adapters.voice.MusicVideoNewListAdapter;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.voice.MusicHotVideoRequest;
import com.yixia.xiaokaxiu.requests.voice.MusicNewVideoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video tab of a music's page: the videos made with the music, its hottest (type 0) or newest,
 * three a row, loaded once the music is known and again on each refresh.
 */
public class MusicVideoListFragment extends SXBaseFragment {

    private final List<VideoModel> videos = new ArrayList<VideoModel>();
    private int type;
    private int ifMember;
    private String musicId;
    private ListView listView;
    private BaseAdapter adapter;

    public void setType(int type) {
        this.type = type;
    }

    /** The music's ifMember (0 a library music, else a member's original sound). */
    public void setIfMember(int ifMember) {
        this.ifMember = ifMember;
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_page_list, container, false);
    }

    @Override
    protected void initApplicationView() {
        listView = (ListView) rootView.findViewById(R.id.video_page_list);
        adapter = type == 0 ? new MusicVideoHotListAdapter(mContext, videos) : new MusicVideoNewListAdapter(mContext, videos);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initApplicationData() {
        refresh();
    }

    /** True while the list shows its first row from the top, so the page may be pulled to refresh. */
    public boolean isAtTop() {
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
    }

    /** Loads the videos of the music; page 0 is the first. Nothing happens before the view exists. */
    public void loadMusicVideos(String musicId, int page) {
        this.musicId = musicId;
        if (rootView == null || StringUtil.isEmpty(musicId)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("musicid", musicId);
        params.put("page", String.valueOf(page + 1));
        params.put("limit", "21");
        SXBaseDataRequest request = type == 0 ? new MusicHotVideoRequest() : new MusicNewVideoRequest();
        request.setupWithListener(this, params).execute();
    }

    /** Loads the first page again once the music is known. */
    public void refresh() {
        loadMusicVideos(musicId, 0);
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, final SXRequestResult result) {
        super.requestDidFinished(request, result);
        if (!result.isSuccess() || !(result.responseData instanceof List)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                videos.clear();
                videos.addAll((List<VideoModel>) result.responseData);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
