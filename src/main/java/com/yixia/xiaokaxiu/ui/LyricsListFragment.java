/*
 * Fragment that shows lyrics in a list inside MediaRecorderActivity. setLyricsAdapter must run
 * before freshLyricsAdapter, and both need the view created in onCreateView. setLyricsAdapter
 * sizes the list to the screen width with no row highlighted. freshLyricsAdapter shrinks it to
 * 160dp, highlights a row and scrolls.
 */
package com.yixia.xiaokaxiu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yixia.adapter.LyricsAdapter;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.entity.Lyrics;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.yixia.xiaokaxiu.R;

import java.util.List;

public class LyricsListFragment extends Fragment {
    private Activity context;
    private LayoutInflater mInflater;
    private ListView mLyricsListView;
    public LyricsAdapter mLyricsAdapter;
    private int mWindowWidth;
    private View v;
    private boolean isLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity.
        context = (MediaRecorderActivity)getActivity();
        // Screen width is cached here and used later as the list height.
        mWindowWidth = DeviceUtils.getScreenWidth(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        v = mInflater.inflate(R.layout.fragment_lyrics, null);
        mLyricsListView = (ListView) v.findViewById(R.id.list_lyrics);
        return v;
    }
    
    public void setLyricsAdapter(List<Lyrics> lyricsList){
        if(lyricsList != null){
            mLyricsListView.getLayoutParams().height = mWindowWidth;
            mLyricsAdapter = new LyricsAdapter(context, lyricsList, false);
            // -2 matches no row, so nothing is highlighted until freshLyricsAdapter sets a
            // position.
            mLyricsAdapter.mCurrentPosition = -2;
            mLyricsListView.setAdapter(mLyricsAdapter);
        }
    }
    
    public void freshLyricsAdapter(int position){
        mLyricsListView.getLayoutParams().height = DeviceUtils.dipToPX(context, 160);
        mLyricsAdapter.mCurrentPosition = position;
        mLyricsAdapter.notifyDataSetChanged();
        if(position <= 0){
            position = 0;
        }else if(position >= 1){
            // Scrolls to the row above the highlighted one, e.g. position 5 selects row 4 and
            // keeps one line of context visible.
            position = position - 1;
        }
        mLyricsListView.setSelection(position);
    }
}
