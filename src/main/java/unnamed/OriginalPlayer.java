/*
 * Simulates a playback clock with SystemClock.elapsedRealtime. startPlay marks the start instant.
 * getCurTimeMS adds the elapsed time to the start offset, capped at the maximum. stopPlay folds
 * the elapsed time back into the offset so the clock resumes from there.
 */
package unnamed;

import android.os.SystemClock;

import com.lorleria.mvpowerlibrary.wrapper.MVEAudioPlayListener;

/**
 * The player of an original (no music) work model: nothing sounds, it only keeps the recording
 * clock up to the model's maximum duration.
 */
public class OriginalPlayer implements WorkModelPlayer {
    private final int mMaxDurationMS;
    private int mStartTimeMS;
    /**
     * -1 means the clock is not running; otherwise this holds the elapsedRealtime taken at
     * startPlay.
     */
    private long mStartedAt = -1;

    public OriginalPlayer(int maxDurationMS) {
        mMaxDurationMS = maxDurationMS;
    }

    @Override
    public boolean startPlay(MVEAudioPlayListener listener) {
        mStartedAt = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onAudioPlayStart();
        }
        return true;
    }

    @Override
    public void stopPlay() {
        if (mStartedAt >= 0) {
            mStartTimeMS = getCurTimeMS();
            mStartedAt = -1;
        }
    }

    @Override
    public boolean isPlaying() {
        // Becomes false once the maximum is reached, even though the clock still counts as
        // started.
        return mStartedAt >= 0 && getCurTimeMS() < mMaxDurationMS;
    }

    @Override
    public int getCurTimeMS() {
        if (mStartedAt < 0) {
            return mStartTimeMS;
        }
        // For example, with an offset of 1000, a start at 5000 and now 7500, the result is
        // min(max, 3500).
        return (int) Math.min(mMaxDurationMS, mStartTimeMS + SystemClock.elapsedRealtime() - mStartedAt);
    }

    @Override
    public void setStartTime(int startTimeMS) {
        mStartTimeMS = startTimeMS;
    }

    @Override
    public void release() {
        mStartedAt = -1;
    }
}
