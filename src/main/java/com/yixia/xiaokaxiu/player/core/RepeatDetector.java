/*
 * Tracks whether the same int value keeps arriving. recordValue compares each value with the
 * previous one and tells a listener when a run of repeats starts and when it ends. mode is only
 * stored and read back; recordValue does not use it.
 */
package com.yixia.xiaokaxiu.player.core;

public class RepeatDetector {

    private int lastValue = 0;
    private int repeatCount = 0;
    private boolean repeated = false;
    private int mode = 1;
    private Listener mListener;

    /**
     * Clears the repeat state without notifying the listener.
     */
    public void reset() {
        lastValue = 0;
        repeatCount = 0;
        repeated = false;
        mode = 1;
    }

    /**
     * Record the value. If repeated, record it.
     *
     * @param value the value to record
     * @return true if the value equals the last recorded one.
     */
    public boolean recordValue(int value) {
        // Trace from reset: 5 returns false and stores 5. A second 5 returns true with count 1. A
        // third 5 makes the count 2 and fires onRepeatChanged(true) once, and later 5s only add to
        // the count. Then 7 returns false and fires onRepeatChanged(false). Because lastValue
        // starts at 0, a first 0 already counts as a repeat.
        if (lastValue == value) {
            // value repeat occurs
            repeatCount++;

            if (repeatCount == 2) {
                // the new value, repeated happened
                repeated = true;

                if (null != mListener) {
                    mListener.onRepeatChanged(true);
                }
            }

            return true;
        } else {
            // value change without repeat

            // re-count the repeat count. and set the last value for next time
            // use.
            repeatCount = 0;
            lastValue = value;

            // if it's repeating just now, the repeating is stopped. and let
            // the caller known it.
            if (repeated) {
                repeated = false;

                if (null != mListener) {
                    mListener.onRepeatChanged(false);
                }
            }

            return false;
        }

    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public int getLastValue() {
        return lastValue;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public interface Listener {
        void onRepeatChanged(boolean newRepeatStatus);
    }
}
