/*
 * Stacks a cover ImageView over a VideoView. Giving a URI to LoadVideo prepares the video, and the
 * prepared callback makes it loop, hides the cover and starts playback. reset() and
 * resetCoverImgurl() bring the cover back over the video. getScreenshots() returns an image that
 * can stand in for the video.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A video of the help-hot list: a VideoView under its cover image. The cover shows until the
 * video is prepared; a click toggles between playing and paused.
 */
public class MyVideoView extends FrameLayout {
    private final VideoView video;
    private final ImageView cover;
    private String coverUrl;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the video, so the cover is drawn on top and hides the video until the cover
        // is set to GONE.
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping plus an immediate start means playback begins as soon as a video is
                // prepared, with no call to startVideo() needed.
                mp.setLooping(true);
                cover.setVisibility(View.GONE);
                video.start();
            }
        });
    }

    public VideoView getVideo() {
        return video;
    }

    public void setmCoverImgurl(String url) {
        coverUrl = url;
        ImageLoader.getInstance().displayImage(url, cover);
    }

    public void resetCoverImgurl(String url) {
        cover.setVisibility(View.VISIBLE);
        setmCoverImgurl(url);
    }

    public void setCover(Drawable drawable) {
        cover.setImageDrawable(drawable);
        cover.setVisibility(View.VISIBLE);
    }

    /** The cover, or the frame last drawn when none is known. */
    public Drawable getScreenshots() {
        // A cover drawable, whether set directly or loaded, always takes precedence over a
        // captured frame.
        Drawable coverDrawable = cover.getDrawable();
        if (coverDrawable != null) {
            return coverDrawable;
        }
        // The drawing cache is read while enabled, and a bitmap is built from it before caching is
        // switched off again; the result is null when no frame was captured.
        video.setDrawingCacheEnabled(true);
        Bitmap frame = video.getDrawingCache();
        Drawable shot = frame == null ? null : new BitmapDrawable(getResources(), Bitmap.createBitmap(frame));
        video.setDrawingCacheEnabled(false);
        return shot;
    }

    public void LoadVideo(String url, Handler handler) {
        // A null URL leaves the current video as it is.
        if (url != null) {
            video.setVideoURI(Uri.parse(url));
        }
    }

    public void startVideo() {
        video.start();
    }

    public void pauseVideo() {
        if (video.isPlaying()) {
            video.pause();
        }
    }

    public void ClickVideo() {
        if (video.isPlaying()) {
            video.pause();
        } else {
            video.start();
        }
    }

    public void stop() {
        video.stopPlayback();
    }

    public void reset() {
        // Shows the cover again without stopping the video. The image is reloaded only when a URL
        // was set; otherwise the last drawable stays.
        cover.setVisibility(View.VISIBLE);
        if (coverUrl != null) {
            setmCoverImgurl(coverUrl);
        }
    }
}
