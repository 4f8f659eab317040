/*
 * Shows the voice search screen by inflating activity_voice_search and placing a new
 * VoiceSearchFragment in its menu_frame container; the other setup hooks do nothing.
 */
package com.yixia.xiaokaxiu.controllers.activity.voice;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.musiclib.R;

import unnamed.VoiceSearchFragment;

public class SearchVoiceActivity extends SXBaseActivity {

    private VoiceSearchFragment voiceSearchFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_voice_search);
        voiceSearchFragment = new VoiceSearchFragment();
        replaceFragment(voiceSearchFragment, R.id.menu_frame);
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

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that closing uses no enter animation (0) and slides this
        // screen out with the bottom-out animation.
        overridePendingTransition(0, R.anim.activity_bottom_out_login);
    }
}
