package unnamed;

import android.text.TextUtils;

import com.yixia.util.FileUtils;
import com.yixia.xiaokaxiu.model.VoiceModel;

/** What a song has: a music video link, and whether its voice file is downloaded. */
public class VoiceModelUtil {

    public static boolean hasVideoLink(VoiceModel model) {
        return model != null && !TextUtils.isEmpty(model.getVideolinkurl());
    }

    public static boolean isMv(VoiceModel model) { return hasVideoLink(model); }
    public static boolean isMusicVideo(VoiceModel model) { return hasVideoLink(model); }
    public static boolean hasMv(VoiceModel model) { return hasVideoLink(model); }
    public static boolean hasVideo(VoiceModel model) { return hasVideoLink(model); }

    /** Whether the song's voice file is under xiaokaxiu/ on the external storage. */
    public static boolean isVoiceDownloaded(VoiceModel model) {
        return model != null && new FileUtils().isFileExist("xiaokaxiu/" + model.getVoiceFileName());
    }
}
