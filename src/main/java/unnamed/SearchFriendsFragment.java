/*
 * Searches members by keyword and lists their nicknames in the list inherited from
 * AttentionFriendsFragment. search sends the request with this fragment as its listener.
 * requestDidFinished takes the answer map's "member_list", keeps the MemberModel entries and
 * passes their nicknames to showNicknames. reset clears the list by passing null.
 */
package unnamed;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.account.GetSearchMemberRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Members found by nickname, to pick one to @. */
public class SearchFriendsFragment extends AttentionFriendsFragment {

    /**
     * Overridden as empty, so the inherited version does not run and rows appear only after
     * search.
     */
    @Override
    protected void initApplicationData() {
    }

    public void search(String keyword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", keyword);
        // Always asks for the first page of at most 20 members; no later page is ever requested.
        params.put("page", "1");
        params.put("limit", "20");
        new GetSearchMemberRequest().setupWithListener(this, params).execute();
    }

    public void reset() {
        showNicknames(null);
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult result) {
        stopLoadingWait();
        // A failed request, or data that is not a Map, leaves the shown rows as they were.
        if (!result.isSuccess() || !(result.responseData instanceof Map)) return;
        Object members = ((Map<?, ?>) result.responseData).get("member_list");
        List<String> rows = new ArrayList<String>();
        if (members instanceof List) {
            for (Object item : (List<?>) members) {
                // Entries that are not MemberModel are skipped; a missing or non-list member_list
                // gives an empty list, which still replaces the rows.
                if (item instanceof MemberModel) rows.add(((MemberModel) item).getNickname());
            }
        }
        showNicknames(rows);
    }
}
