/*
 * Shows a vertical list of musics for one event or topic. The setters store eventId, topicId,
 * topicName and visitFrom, and they must be called before the fragment sets up its view and data:
 * initApplicationView hands visitFrom to the adapter, and initApplicationData builds the query
 * from the ids. One GetMusicRequest for the first page of 20 reports back to this fragment. Its
 * reply replaces the contents of the musics list that the adapter was built with.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.musiclib.MusicLibRecyclerAdapter;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.voice.GetMusicRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The music list of an event or topic: the musics to shoot with, loaded for its event id or topic id. */
public class MusicListFragment extends SXBaseFragment {

    /**
     * Never reassigned; it is only filled in place, with clear and addAll, when a reply arrives.
     */
    private final List<VoiceModel> musics = new ArrayList<VoiceModel>();
    private MusicLibRecyclerAdapter adapter;
    private int visitFrom;
    private String topicName;
    private String eventId;
    private String topicId;

    public void setVisitFrom(int visitFrom) {
        this.visitFrom = visitFrom;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_list, container, false);
    }

    @Override
    protected void initApplicationView() {
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.music_list);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MusicLibRecyclerAdapter(mContext, musics, 0, "event");
        adapter.setFromType(visitFrom);
        list.setAdapter(adapter);
    }

    @Override
    protected void initApplicationData() {
        Map<String, String> params = new HashMap<String, String>();
        // Each filter is sent only when it is set. With none of the three set, the request carries
        // just page and limit.
        if (!StringUtil.isEmpty(eventId)) {
            params.put("eventid", eventId);
        }
        if (!StringUtil.isEmpty(topicId)) {
            params.put("topicid", topicId);
        }
        if (!StringUtil.isEmpty(topicName)) {
            params.put("topic", topicName);
        }
        params.put("page", "1");
        params.put("limit", "20");
        new GetMusicRequest(0).setupWithListener(this, params).execute();
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, final SXRequestResult result) {
        super.requestDidFinished(request, result);
        // A failed reply, or one whose data is not a Map, is ignored and the list stays as it was.
        if (!result.isSuccess() || !(result.responseData instanceof Map)) {
            return;
        }
        final Object list = ((Map<String, Object>) result.responseData).get("music_list");
        // A missing or non-list "music_list" entry also leaves the shown list untouched.
        if (!(list instanceof List)) {
            return;
        }
        // Clearing, refilling and notifying run in one task posted to mHandler, so the three steps
        // happen back to back on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                musics.clear();
                musics.addAll((List<VoiceModel>) list);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
