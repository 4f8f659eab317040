// Stand-in for the record engine's costar/music player: plays the model's sound with MediaPlayer from the cut start; the costar video is drawn by the native renderer, which is not rebuilt (CostarRenderer passes frames through).
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.lorleria.mvpowerlibrary.wrapper.MVEAudioPlayListener;

public class CostarPlayer extends CostarScene implements WorkModelPlayer {
    private final String mMediaPath;
    private final int mCutStartTimeMS;
    private final int mDurationMS;
    private CostarRenderer mRenderer;
    private MediaPlayer mPlayer;
    private int mStartTimeMS;

    /** A player with no media, which only clears the costar scene of the display. */
    public CostarPlayer(Context context) {
        this(context, null, 0, 0, null);
    }

    public CostarPlayer(Context context, String mediaPath, int cutStartTimeMS, int durationMS, CostarRenderer renderer) {
        mMediaPath = mediaPath;
        mCutStartTimeMS = cutStartTimeMS;
        mDurationMS = durationMS;
        mRenderer = renderer;
    }

    public void setScene(CostarRenderer renderer, int startTimeMS) {
        mRenderer = renderer;
        setStartTime(startTimeMS);
    }

    @Override
    public void init() {
    }

    @Override
    public CostarResult process(int textureId, int surfaceWidth, int surfaceHeight, int cameraWidth, int cameraHeight) {
        return mRenderer != null ? mRenderer.render(textureId, cameraWidth, cameraHeight) : null;
    }

    @Override
    public boolean startPlay(MVEAudioPlayListener listener) {
        if (mMediaPath == null) {
            return false;
        }
        stopPlay();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(mMediaPath);
            mPlayer.prepare();
            mPlayer.seekTo(mCutStartTimeMS + mStartTimeMS);
            mPlayer.start();
        } catch (Exception e) {
            Log.w("CostarPlayer", "cannot play " + mMediaPath + ": " + e);
            releasePlayer();
            return false;
        }
        if (listener != null) {
            listener.onAudioPlayStart();
        }
        return true;
    }

    @Override
    public void stopPlay() {
        if (mPlayer != null) {
            mStartTimeMS = getCurTimeMS();
            releasePlayer();
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /** The time within the cut, at most its duration. */
    @Override
    public int getCurTimeMS() {
        if (mPlayer == null) {
            return mStartTimeMS;
        }
        int time = mPlayer.getCurrentPosition() - mCutStartTimeMS;
        return mDurationMS > 0 ? Math.min(time, mDurationMS) : time;
    }

    @Override
    public void setStartTime(int startTimeMS) {
        mStartTimeMS = startTimeMS;
        if (mPlayer != null) {
            mPlayer.seekTo(mCutStartTimeMS + startTimeMS);
        }
    }

    @Override
    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
