package unnamed;

import com.yixia.xiaokaxiu.model.VoiceModel;

/** Defaults of a new recording: no voice (music) chosen. */
public class RecordDefaults {
    public static final VoiceModel defaultVoiceModel = null;
}
