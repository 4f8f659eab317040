package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Tells the server a music was previewed (did: music id, type 1: music), for its play count. */
public class VoiceClickTask extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.voiceapp.example/music/api/sync_click";
    }
}
