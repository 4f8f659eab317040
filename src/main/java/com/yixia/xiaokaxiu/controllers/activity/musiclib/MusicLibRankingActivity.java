/*
 * Shows the music library ranking by placing a ranking fragment, created once and reused, into the
 * layout's frame; the other lifecycle hooks do nothing.
 */
package com.yixia.xiaokaxiu.controllers.activity.musiclib;

import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import unnamed.MusicLibRankingFragment;

public class MusicLibRankingActivity extends SXBaseShareActivity {
    private MusicLibRankingFragment rankingFragment;
    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_music_lib_ranking);
        if (rankingFragment == null) {
            rankingFragment = new MusicLibRankingFragment();
        }
        replaceFragmentSync(rankingFragment, R.id.music_lib_rangking_fragme);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {

    }
}
