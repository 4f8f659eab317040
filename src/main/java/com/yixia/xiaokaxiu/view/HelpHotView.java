package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One card of the "help it get hot" stack: the video's square cover, loaded from its URL, with a
 * play button on top that reports to OnPlayClickListener.
 */
public class HelpHotView extends FrameLayout {

    public interface OnPlayClickListener {
        void onPlayClick();
    }

    private final ImageView coverView;
    private String coverURL;
    private OnPlayClickListener playClickListener;

    public HelpHotView(Context context, int width) {
        super(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(width, width));
        ImageView playView = new ImageView(context);
        playView.setImageResource(android.R.drawable.ic_media_play);
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onPlayClick();
                }
            }
        });
    }

    public void setPlayClickListener(OnPlayClickListener listener) {
        playClickListener = listener;
    }

    /** Shows the cover of the video at this URL, loading it in the background. */
    public void setVideoCoverURL(String url) {
        coverURL = url;
        coverView.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(url, coverView);
    }

    public String getVideoCoverURL() {
        return coverURL;
    }

    /** The loaded cover, or null while it is still loading. */
    public Drawable getVideoCover() {
        return coverView.getDrawable();
    }

    public void cancelCoverLoader() {
        ImageLoader.getInstance().cancelDisplayTask(coverView);
    }

    /** Shows a frame of the paused video in place of the cover. */
    public void setVideoDrawable(Drawable drawable) {
        coverView.setImageDrawable(drawable);
    }
}
