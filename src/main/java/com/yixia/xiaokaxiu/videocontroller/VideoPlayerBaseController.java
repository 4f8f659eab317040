/*
 * Binds a seek bar and two time labels to a VideoControl player, mapping the player's milliseconds
 * onto a bar range of 0 to 1000. While the view is attached, a repeating one-second tick calls the
 * StateListener. refresh() copies the player's position and duration into the views, unless no
 * player is set or a drag is in progress. A drag starts in onStartTrackingTouch and is cleared
 * only from outside, through setDragging(false). The VideoControl methods forward to the player
 * set by setMediaPlayer, and return 0 or false when there is none.
 */
package com.yixia.xiaokaxiu.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yixia.playlib.R;

import java.util.Locale;

import unnamed.VideoControl;

/**
 * Seek bar with elapsed and total time for a player. Subclasses inflate their layout (with
 * media_controller_progress, media_controller_time and media_controller_time_current) before
 * calling super.onFinishInflate(). While attached it asks its state listener once a second to
 * refresh it.
 */
public class VideoPlayerBaseController extends FrameLayout implements VideoControl {

    public interface StateListener {
        void refreshController();
    }

    /**
     * Bar resolution: position 45000 ms of a 90000 ms video maps to 45000 * 1000 / 90000 = 500.
     */
    private static final int PROGRESS_MAX = 1000;

    private VideoControl player;
    private StateListener stateListener;
    private SeekBar progressBar;
    private TextView durationText;
    private TextView currentTimeText;
    /**
     * While this is set, refresh() leaves the bar and labels alone, so the thumb is not pulled
     * back from under the finger.
     */
    private boolean dragging;

    /**
     * Reposts itself every 1000 ms until it is removed, so only one chain may run at a time;
     * resume() removes before posting for that reason.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stateListener != null) {
                stateListener.refreshController();
            }
            postDelayed(this, 1000);
        }
    };

    public VideoPlayerBaseController(Context context) {
        super(context);
    }

    public VideoPlayerBaseController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerBaseController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A subclass layout may lack any of these views, so each use below checks for null.
        progressBar = (SeekBar) findViewById(R.id.media_controller_progress);
        durationText = (TextView) findViewById(R.id.media_controller_time);
        currentTimeText = (TextView) findViewById(R.id.media_controller_time_current);
        if (progressBar != null) {
            progressBar.setMax(PROGRESS_MAX);
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && currentTimeText != null) {
                        // Shows the time under the finger: progress 250 of a 90000 ms video gives
                        // 22500 ms, shown as 00:22. The long cast keeps duration * progress from
                        // overflowing int.
                        currentTimeText.setText(formatDuration((int) ((long) getDuration() * progress / PROGRESS_MAX)));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    dragging = true;
                }

                /** Dragging ends when the player reports that the seek completed (setDragging(false)). */
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Converts the released bar value back to milliseconds and seeks; dragging
                    // stays true here.
                    seekTo((int) ((long) getDuration() * seekBar.getProgress() / PROGRESS_MAX));
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    /** Starts the once-a-second refresh again after pause(). */
    public void resume() {
        removeCallbacks(tick);
        post(tick);
    }

    /** Stops the once-a-second refresh while the screen is paused. */
    public void pause() {
        removeCallbacks(tick);
    }

    public void setMediaPlayer(VideoControl player) {
        this.player = player;
    }

    public void setVideoPlayerControllerStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /** Shows the player's position and duration; left alone while the user drags the bar. */
    public void refresh() {
        if (player == null || dragging) {
            return;
        }
        int duration = getDuration();
        int position = getCurrentPosition();
        if (progressBar != null && duration > 0) {
            // Without the long cast, position * 1000 would overflow int past about 2147483 ms. A
            // duration of 0 leaves the bar as it is, while the labels still update.
            progressBar.setProgress((int) ((long) position * PROGRESS_MAX / duration));
        }
        if (durationText != null) {
            durationText.setText(formatDuration(duration));
        }
        if (currentTimeText != null) {
            currentTimeText.setText(formatDuration(position));
        }
    }

    /** A touch on the video shows the controller with fresh times. */
    public void onThrottledTouch() {
        setVisibility(VISIBLE);
        refresh();
    }

    protected String formatDuration(int duration) {
        // Truncates to whole seconds and never carries minutes into hours: 125000 ms gives 02:05,
        // and 3700000 ms gives 61:40.
        int seconds = duration / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onPlay() {
        if (player != null) {
            player.onPlay();
        }
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (player != null) {
            player.seekTo(pos);
        }
    }

    @Override
    public boolean canPlay() {
        return player != null && player.canPlay();
    }
}
