package unnamed;

import com.yixia.xiaokaxiu.model.VoiceModel;

/** Told when the user picks a track of a music list to record with. */
public interface MusicApplyListener {
    void onApply(VoiceModel model);
}
