/*
 * A final player controller view that inflates the video_player_controller layout into itself and
 * otherwise relies on VideoPlayerBaseController. It also declares the VideoControl and
 * VideoTouchRoot.TouchReceiver interfaces.
 */
package com.yixia.xiaokaxiu.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.yixia.playlib.R;

import unnamed.VideoControl;

public final class VideoPlayerController extends VideoPlayerBaseController
        implements VideoControl, VideoTouchRoot.TouchReceiver {


    public VideoPlayerController(Context context) {
        // The shorter constructors chain to the three-argument one, passing a null attribute set
        // and a zero default style.
        this(context, null);
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_player_controller, this);
        super.onFinishInflate();
    }
}
