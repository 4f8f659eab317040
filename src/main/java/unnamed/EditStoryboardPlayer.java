package unnamed;

import com.lorleria.mvpowerlibrary.edit.action.EditPressableEffect;
import com.lorleria.mvpowerlibrary.edit.action.EditPressableVideo;
import com.lorleria.mvpowerlibrary.edit.action.EditTimeEffect;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEFilterEffectEditInfo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEVideoEditInfo;

/**
 * Plays the storyboard of an edit and applies the edit actions to it: pressable effects and videos
 * are added while held, then submitted or removed, and a time effect is set at once.
 */
public interface EditStoryboardPlayer {
    void startPlay();

    void pausePlay();

    boolean addPressableEffect(EditPressableEffect effect);

    boolean removeLastPressableEffect();

    MVEFilterEffectEditInfo submitPressableEffect(EditPressableEffect effect, int allowedMinIntervalMS);

    boolean addPressableVideo(EditPressableVideo video);

    boolean removeLastPressableVideo();

    MVEVideoEditInfo submitPressableVideo(EditPressableVideo video, int allowedMinIntervalMS);

    boolean setTimeEffect(EditTimeEffect timeEffect);
}
