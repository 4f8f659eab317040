package unnamed;

import com.yixia.xiaokaxiu.found.net.GetSuperCostarInfoResult;

import java.util.List;

/** Receives the found pages' header entries (title, description, icon per page type). */
public interface SuperCostarInfoCallback {
    void onInfoLoaded(List<GetSuperCostarInfoResult.GetSuperCostarInfoData> result);
}
