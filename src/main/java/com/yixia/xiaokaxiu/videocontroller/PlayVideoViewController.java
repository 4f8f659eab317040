/*
 * A player controller view that fills itself from the play_video_view_controller layout and gives
 * an empty string for every duration. All other behaviour comes from VideoPlayerBaseController.
 */
package com.yixia.xiaokaxiu.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.yixia.playlib.R;

public class PlayVideoViewController extends VideoPlayerBaseController {

    public PlayVideoViewController(Context context) {
        super(context);
    }

    public PlayVideoViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayVideoViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // The layout is inflated before super is called, so its children already exist when the
        // base onFinishInflate runs.
        LayoutInflater.from(getContext()).inflate(R.layout.play_video_view_controller, this);
        super.onFinishInflate();
    }

    @Override
    protected String formatDuration(int duration) {
        return "";
    }
}
