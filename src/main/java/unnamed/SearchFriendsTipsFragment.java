/*
 * Suggests member nicknames for the keyword being typed and shows them in the inherited list.
 * setKeyword sends the tips request with this fragment as its listener. requestDidFinished turns
 * each MemberModel in the answer into a nickname row. reset clears the list by passing null.
 */
package unnamed;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.account.GetSearchMemberTipsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Nicknames suggested while the search text is typed, to pick one to @. */
public class SearchFriendsTipsFragment extends AttentionFriendsFragment {

    /**
     * Overridden as empty, so the inherited version does not run and rows come only from
     * setKeyword.
     */
    @Override
    protected void initApplicationData() {
    }

    public void setKeyword(String keyword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", keyword);
        // Each call starts a new request with no paging.
        new GetSearchMemberTipsRequest().setupWithListener(this, params).execute();
    }

    public void reset() {
        showNicknames(null);
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult result) {
        stopLoadingWait();
        // Unlike the member search, the answer here is a bare List; failure or any other shape
        // leaves the rows unchanged.
        if (!result.isSuccess() || !(result.responseData instanceof List)) return;
        List<String> rows = new ArrayList<String>();
        for (Object item : (List<?>) result.responseData) {
            if (item instanceof MemberModel) rows.add(((MemberModel) item).getNickname());
        }
        showNicknames(rows);
    }
}
