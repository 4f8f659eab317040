package unnamed;

import com.yixia.xiaokaxiu.model.VoiceModel;

/**
 * What the record screen is recording with: the chosen voice (music), its file, its length in
 * ms and its waveform data, shared between the record activity and the record views.
 */
public class RecordState {
    public static VoiceModel currentVoiceModel;
    public static String waveData;
    public static String voicePath;
    public static int voiceInfo;
}
