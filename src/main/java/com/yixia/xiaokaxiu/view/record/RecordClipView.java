package com.yixia.xiaokaxiu.view.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import java.io.IOException;

/**
 * Picks which stretch of the background music goes under the video: a bar moves the start
 * (seconds) between the lowest start and the music's end less the video's length, and the picked
 * stretch plays in a loop while the view is shown. Confirm reports the stretch, cancel drops it.
 */
public class RecordClipView extends LinearLayout {

    public interface OnRecordClipIntervalListener {
        void onClipInterval(int starttime, int endtime);

        void onClipCancel();
    }

    private final SeekBar startBar;
    private final TextView startText;
    private OnRecordClipIntervalListener listener;
    private MediaPlayer player;
    private String musicPath;
    private int minStart;
    private int interval;
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Back to the start once the picked stretch has played.
            if (player != null) {
                player.seekTo(getStartTime() * 1000);
                postDelayed(this, Math.max(interval, 1) * 1000L);
            }
        }
    };

    public RecordClipView(Context context) {
        this(context, null);
    }

    public RecordClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.record_clip_view, this);
        startBar = (SeekBar) findViewById(R.id.record_clip_start_bar);
        startText = (TextView) findViewById(R.id.record_clip_start_text);
        startBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startText.setText(getStartTime() + "s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                restartLoop();
            }
        });
        ((Button) findViewById(R.id.record_clip_confirm_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
                if (listener != null) {
                    listener.onClipInterval(getStartTime(), getStartTime() + interval);
                }
            }
        });
        ((Button) findViewById(R.id.record_clip_cancel_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
                if (listener != null) {
                    listener.onClipCancel();
                }
            }
        });
    }

    /**
     * start: the current start; end: the end of the music; interval: the length to take. The
     * start can move from minStart to end - interval, e.g. 40 s of music under a 15 s video gives
     * starts 0 to 25.
     */
    public void setInterval(int start, int end, int interval, String path, int minStart) {
        this.interval = interval;
        this.minStart = minStart;
        startBar.setMax(Math.max(end - interval - minStart, 0));
        startBar.setProgress(Math.max(start - minStart, 0));
        startText.setText(getStartTime() + "s");
        if (path == null || !path.equals(musicPath)) {
            releasePlayer();
            musicPath = path;
        }
    }

    public int getStartTime() {
        return minStart + startBar.getProgress();
    }

    public void setOnRecordClipIntervalListener(OnRecordClipIntervalListener listener) {
        this.listener = listener;
    }

    /** Plays the picked stretch while the view is shown; a music file that cannot play stays silent. */
    public void resume() {
        if (getVisibility() != VISIBLE || musicPath == null) {
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(musicPath);
                player.prepare();
            } catch (IOException | RuntimeException e) {
                releasePlayer();
                return;
            }
        }
        player.start();
        restartLoop();
    }

    public void pause() {
        removeCallbacks(loopRunnable);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /** Stops the music and forgets it, so the next setInterval starts afresh. */
    public void reset() {
        pause();
        releasePlayer();
        musicPath = null;
        setVisibility(GONE);
    }

    private void restartLoop() {
        removeCallbacks(loopRunnable);
        if (player != null) {
            loopRunnable.run();
        }
    }

    private void releasePlayer() {
        removeCallbacks(loopRunnable);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }
}
