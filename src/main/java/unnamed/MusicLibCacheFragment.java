/*
 * Lists the downloaded musics in music-library rows of type 1002 tagged "cache". The list is
 * rebuilt from VoiceCache.getDownloaded on every onResume, so musics downloaded on another screen
 * show up on return. The adapter is released with the view.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.adapters.musiclib.MusicLibRecyclerAdapter;
import com.yixia.xiaokaxiu.model.VoiceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The music library's local list: the musics downloaded from its rows (VoiceCache), shown as rows
 * of type 1002, which do not record their downloads again.
 */
public class MusicLibCacheFragment extends SXBaseFragment {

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
        adapter = new MusicLibRecyclerAdapter(mContext, musics, 1002, "cache");
        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that repeated resumes do not stack duplicate rows.
        musics.clear();
        musics.addAll(VoiceCache.getDownloaded());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.releaseAll();
    }
}
