package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVEAudioPlayListener;

/**
 * Plays what a work model records against (its music or costar video), in step with recording.
 */
public interface WorkModelPlayer {
    boolean startPlay(MVEAudioPlayListener listener);

    void stopPlay();

    boolean isPlaying();

    int getCurTimeMS();

    void setStartTime(int startTimeMS);

    void release();
}
