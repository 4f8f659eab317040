/*
 * Cover picker whose layout is built in code: a frame image, a seek bar spanning the video's
 * duration in milliseconds, and a done button. Dragging the bar decodes the nearest sync frame at
 * that time and records the position; done returns that position to the caller. A single
 * MediaMetadataRetriever serves the whole activity and is released in onDestroy.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Picks the publish cover: shows the frame of the video ("mVideoPath") at the chosen position in
 * milliseconds, starting from "position" with the "capture" picture, and hands the position back
 * as "position" when done.
 */
public class VideoCoverActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Protected so the full-screen subclass can adjust it after onCreate.
     */
    protected ImageView frameView;
    /**
     * Chosen time in milliseconds; it starts from the extra and is the value handed back.
     */
    protected int position;
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        frameView = new ImageView(this);
        frameView.setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("capture")));
        // A height of 0 with weight 1 lets the image take all the space the bar and the button
        // leave.
        layout.addView(frameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        SeekBar seekBar = new SeekBar(this);
        int duration = 0;
        try {
            retriever.setDataSource(intent.getStringExtra("mVideoPath"));
            // The duration metadata is a millisecond string; a null path, or a null or non-numeric
            // value, throws here and leaves the bar's max at 0.
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            // a video that cannot be read keeps the given picture
        }
        seekBar.setMax(duration);
        // Set before the listener is attached, so the initial progress loads no frame.
        seekBar.setProgress(position);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("position", position));
            finish();
        });
        layout.addView(done);
        setContentView(layout);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags load frames; programmatic progress changes are skipped.
        if (fromUser) {
            position = progress;
            // Progress is in milliseconds and getFrameAtTime takes microseconds, so 1500 becomes
            // 1,500,000.
            frameView.setImageBitmap(retriever.getFrameAtTime(progress * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Released only once the activity is going away, after which no frame is fetched.
            retriever.release();
        } catch (IOException ignored) {
        }
    }
}
