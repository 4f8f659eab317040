package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * The old views' texture video view: the shared texture player, which also keeps the size of the
 * prepared video (videoWidth, videoHeight) for a subclass's scaling, and passes info events on.
 */
public class TextureVideoView extends com.talvevo.video.TextureVideoView {
    protected int videoWidth;
    protected int videoHeight;
    private MediaPlayer.OnInfoListener onInfoListener;

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                mp.setOnInfoListener(onInfoListener);
                requestLayout();
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }
}
