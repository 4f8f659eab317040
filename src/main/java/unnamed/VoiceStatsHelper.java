package unnamed;

import com.yixia.libs.android.SXBaseApplication;
import com.yixia.xiaokaxiu.model.VoiceModel;

/** Analytics events for a music row: previewed (click) or taken to record (use), labelled with the music id. */
public class VoiceStatsHelper {

    public static void recordClick(VoiceModel model) {
        StatisticsHelper.onEvent(SXBaseApplication.getInstance(), "MusicClick", model.musicid);
    }

    public static void recordUse(VoiceModel model) {
        StatisticsHelper.onEvent(SXBaseApplication.getInstance(), "MusicUse", model.musicid);
    }
}
