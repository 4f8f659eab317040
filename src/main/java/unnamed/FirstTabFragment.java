/*
 * Fills the users tab of the duet search. The base tab sends a GetSearchMemberRequest with the
 * keyword under "key", and rowsOf turns the response's member_list into InterestUserModel rows.
 * The rows go to a TogetherSearchUserAdapter, which is also given the keyword through showKeyword.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.adapters.account.TogetherSearchUserAdapter;
import com.yixia.xiaokaxiu.model.InterestUserModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.account.GetSearchMemberRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The users tab of the duet search: members whose nickname holds the keyword, 20 a page. */
public class FirstTabFragment extends TogetherSearchTabFragment<InterestUserModel> {

    /**
     * Set in createAdapter and used by showKeyword, so the base class must create the adapter
     * before it shows a keyword.
     */
    private TogetherSearchUserAdapter adapter;

    @Override
    protected BaseQuickAdapter<?, ?> createAdapter(List<InterestUserModel> rows) {
        adapter = new TogetherSearchUserAdapter(getActivity(), rows);
        return adapter;
    }

    @Override
    protected String keywordParam() {
        return "key";
    }

    @Override
    protected SXBaseDataRequest createRequest() {
        return new GetSearchMemberRequest();
    }

    @Override
    protected List<InterestUserModel> rowsOf(Object responseData) {
        // A response that is not a Map gives null; a Map without a member_list List gives an empty
        // list.
        if (!(responseData instanceof Map)) {
            return null;
        }
        Object members = ((Map<?, ?>) responseData).get("member_list");
        List<InterestUserModel> rows = new ArrayList<InterestUserModel>();
        if (members instanceof List) {
            for (Object item : (List<?>) members) {
                // Each entry is cast to MemberModel, so an entry of any other type throws
                // ClassCastException here.
                MemberModel member = (MemberModel) item;
                InterestUserModel user = new InterestUserModel();
                user.memberid = member.memberid;
                user.nickname = member.nickname;
                // A missing avatar becomes the empty string, so the row never holds null here.
                user.avatar = member.avatar == null ? "" : member.avatar;
                user.mtype = member.mtype;
                user.mtypename = member.mtypename;
                user.integral = member.integral;
                user.videocount = member.videocount;
                user.setDesc(member.desc);
                rows.add(user);
            }
        }
        return rows;
    }

    @Override
    protected void showKeyword(String keyword) {
        adapter.setKeyword(keyword);
    }
}
