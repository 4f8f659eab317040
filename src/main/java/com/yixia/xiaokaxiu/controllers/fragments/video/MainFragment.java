/*
 * Record page that lists the names from the music index MainActivity loaded, with buttons to open
 * the menu and to start recording. The names live in a static list shared by every instance and
 * its adapter. It is filled from MainActivity.mVoiceIndexList only while empty, so later index
 * updates appear only after clearStaticData.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.RecorderOrTogetherActivity;
import com.yixia.xiaokaxiu.model.VoiceIndexModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The old home's record page: the music index that MainActivity loaded, and the record button.
 * The left button opens the menu. The shown index is kept across instances until
 * clearStaticData (the music library's reset) drops it.
 */
public class MainFragment extends SXBaseFragment {
    /**
     * Static, so the names survive fragment recreation; the adapter wraps this same list.
     */
    private static final List<String> voiceIndexNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    public static void clearStaticData() {
        // Emptying the list makes the next initApplicationData copy the index again.
        voiceIndexNames.clear();
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_record, null);
    }

    @Override
    protected void initApplicationView() {
        super.initApplicationView();
        ListView list = (ListView) rootView.findViewById(R.id.main_voice_index_list);
        adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, voiceIndexNames);
        list.setAdapter(adapter);
    }

    @Override
    protected void initApplicationData() {
        // If the index has not arrived yet, nothing is copied and the list stays empty until a
        // later call.
        if (voiceIndexNames.isEmpty()) {
            for (VoiceIndexModel index : MainActivity.mVoiceIndexList) {
                voiceIndexNames.add(index.name);
            }
        }
        // Refreshes even when nothing was copied, so a new adapter over existing names still shows
        // them.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initApplicationListenner() {
        // onClick expects this top-left button to carry the id ibt_top_nav_left.
        ibt_top_left.setOnClickListener(this);
        rootView.findViewById(R.id.main_record_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_top_nav_left) {
            // Only a MainActivity host has the menu; in any other host the tap does nothing.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showMenu();
            }
        } else if (v.getId() == R.id.main_record_btn) {
            startActivity(new Intent(getActivity(), RecorderOrTogetherActivity.class));
        }
    }
}
