package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Tells the server a music was taken to record with (did: music id, type 1: music), for its use count. */
public class VoiceUseTask extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.voiceapp.example/music/api/sync_use";
    }
}
