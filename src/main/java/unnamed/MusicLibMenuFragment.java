/*
 * Shows the music library home: three entries that open the category, ranking and downloaded-music
 * screens, above a RecyclerView of recommended musics in rows of type 1001 tagged "musiclib".
 * initApplicationData calls refresh, which requests page 1 with 20 musics through
 * MusicListRequest. An answer whose data is a List replaces the shown musics through mHandler.
 * Taps reach onClick because the fragment registers itself as each entry's click listener, and the
 * adapter is released when the view goes.
 */
package unnamed;

import android.content.Intent;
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
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibCacheActivity;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibCategoryAlbumActivity;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibRankingActivity;
import com.yixia.xiaokaxiu.model.VoiceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The music library's home: the entries to its categories and albums, its ranking and the
 * downloaded musics, over the recommended musics, which refresh() loads again (their collect state
 * follows the login).
 */
public class MusicLibMenuFragment extends SXBaseFragment {

    private final List<VoiceModel> musics = new ArrayList<VoiceModel>();
    private MusicLibRecyclerAdapter adapter;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_lib_menu, container, false);
    }

    @Override
    protected void initApplicationView() {
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.music_lib_menu_list);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MusicLibRecyclerAdapter(mContext, musics, 1001, "musiclib");
        list.setAdapter(adapter);
    }

    @Override
    protected void initApplicationListenner() {
        rootView.findViewById(R.id.music_lib_menu_category).setOnClickListener(this);
        rootView.findViewById(R.id.music_lib_menu_ranking).setOnClickListener(this);
        rootView.findViewById(R.id.music_lib_menu_cache).setOnClickListener(this);
    }

    @Override
    protected void initApplicationData() {
        refresh();
    }

    @Override
    public void onClick(View v) {
        // The tapped view's id picks the screen to open; any other id returns without starting
        // anything.
        Class<?> screen;
        if (v.getId() == R.id.music_lib_menu_category) {
            screen = MusicLibCategoryAlbumActivity.class;
        } else if (v.getId() == R.id.music_lib_menu_ranking) {
            screen = MusicLibRankingActivity.class;
        } else if (v.getId() == R.id.music_lib_menu_cache) {
            screen = MusicLibCacheActivity.class;
        } else {
            return;
        }
        // The host's intent extras (sourceFrom, the costar flag) go on to the next screen.
        Intent intent = new Intent(mContext, screen);
        if (getActivity() != null && getActivity().getIntent().getExtras() != null) {
            intent.putExtras(getActivity().getIntent().getExtras());
        }
        // Put after the copied extras, so "musiclib" replaces any value the host passed under
        // MUSIC_LIB_FROM.
        intent.putExtra("MUSIC_LIB_FROM", "musiclib");
        startActivity(intent);
    }

    /** Loads the first page of the recommended musics again; nothing happens before the view exists. */
    public void refresh() {
        // Before the view exists the adapter does not either, so no request is sent.
        if (rootView == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("limit", "20");
        new MusicListRequest().setupWithListener(this, params).execute();
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, final SXRequestResult result) {
        super.requestDidFinished(request, result);
        // Failed answers, or data that is not a List, keep the current rows.
        if (!result.isSuccess() || !(result.responseData instanceof List)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                musics.clear();
                musics.addAll((List<VoiceModel>) result.responseData);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded so that a view torn down before the adapter was built does not fail here.
        if (adapter != null) {
            adapter.releaseAll();
        }
    }
}
