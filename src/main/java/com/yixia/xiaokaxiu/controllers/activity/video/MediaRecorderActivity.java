/*
 * Stand-in for the previous generation's camera recorder screen: the camera and the record engine
 * are a device and are not rebuilt, so recorder stays null, the editor only plays the chosen sound
 * and no frame is captured. It opens for the screens that start it (the slide dialog, the voice
 * lists, the duet search) and hosts the recommended voice strip, which shows the voice chosen in
 * the voice library first.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.video.RecommendVoiceListFragment;

import unnamed.MediaPreview;

public class MediaRecorderActivity extends SXBaseActivity {

    /** The engine's camera recorder. */
    public Object recorder;
    /** The engine's editor, whose preview plays the chosen voice over the video. */
    public Editor editor = new Editor();

    public static class Editor {
        public MediaPreview preview = new MediaPreview();
    }

    @Override
    protected void setupContent() {
        setContentView(R.layout.t_menu_frame);
        replaceFragment(new RecommendVoiceListFragment(), R.id.menu_frame);
    }
}
