package unnamed;

import com.yixia.xiaokaxiu.model.VoiceModel;

/** Callbacks of the music rows. */
public class VoiceFileUtils {

    /** A row was tapped: its music is previewed. */
    public interface ClickListener {
        void onVoiceClick(VoiceModel model);
    }

    /** A row's music was taken to record with. */
    public interface UseListener {
        void onVoiceUse(VoiceModel model);

        void onVoiceSelected(VoiceModel model, int position);
    }
}
