/*
 * Shows one album's musics in a RecyclerView of music-library rows of type 1001 tagged "album",
 * and hands the visit source from the arguments to the adapter. initApplicationData calls refresh,
 * which asks for page 1 with up to 50 musics of the album's class id. The answer's "music_list"
 * replaces the shown musics through mHandler, and the adapter is released when the view is
 * destroyed.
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
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.adapters.musiclib.MusicLibRecyclerAdapter;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.voice.GetMusicRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The musics of an album (argument XIAOKAXIU_PUSH_ALBUM_ID), for the visit source
 * XIAOKAXIU_VISIT_FROM; refresh() loads them again.
 */
public class MusicLibAlbumContentFragment extends SXBaseFragment {

    private final List<VoiceModel> musics = new ArrayList<VoiceModel>();
    private MusicLibRecyclerAdapter adapter;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_list, container, false);
    }

    @Override
    protected void initApplicationView() {
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.music_list);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MusicLibRecyclerAdapter(mContext, musics, 1001, "album");
        if (getArguments() != null) {
            // Bundle.getInt gives 0 when the key is absent.
            adapter.setFromType(getArguments().getInt("XIAOKAXIU_VISIT_FROM"));
        }
        list.setAdapter(adapter);
    }

    @Override
    protected void initApplicationData() {
        refresh();
    }

    /** Loads the album's first page again; nothing happens before the view exists or without an album id. */
    public void refresh() {
        String albumId = getArguments() == null ? null : getArguments().getString("XIAOKAXIU_PUSH_ALBUM_ID");
        // rootView is null until the view is created, so a call before then sends nothing.
        if (rootView == null || StringUtil.isEmpty(albumId)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("classid", albumId);
        params.put("page", "1");
        params.put("limit", "50");
        // Only the first 50 musics are asked for; this screen does no further paging.
        new GetMusicRequest(0).setupWithListener(this, params).execute();
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, final SXRequestResult result) {
        super.requestDidFinished(request, result);
        // Failed answers, or data that is not a map, are dropped and the rows shown before stay.
        if (!result.isSuccess() || !(result.responseData instanceof Map)) {
            return;
        }
        final Object list = ((Map<String, Object>) result.responseData).get("music_list");
        if (!(list instanceof List)) {
            return;
        }
        // The swap is posted through mHandler, so the list is changed and the adapter notified
        // together in one posted step, not inside this callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                musics.clear();
                musics.addAll((List<VoiceModel>) list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.releaseAll();
    }
}
