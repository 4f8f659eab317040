package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.account.TogetherSearchUserAdapter;
import com.yixia.xiaokaxiu.model.InterestUserModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.account.GetSearchMemberRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The users tab of the duet search: members whose nickname holds the keyword, 20 a page. */
public class FirstTabFragment extends SXBaseFragment {

    private final List<InterestUserModel> users = new ArrayList<InterestUserModel>();
    private TogetherSearchUserAdapter adapter;
    private TextView emptyView;
    private GetSearchMemberRequest request;
    private String keyword;
    private int page;
    private boolean refresh;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_together_search_tab, container, false);
        emptyView = (TextView) root.findViewById(R.id.together_search_empty);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.together_search_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TogetherSearchUserAdapter(getActivity(), users);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                search(keyword, page + 1, 0);
            }
        }, recyclerView);
        return root;
    }

    /** Asks for the page of members matching the keyword; refresh 1 replaces the rows shown, 0 adds to them. */
    public void search(String keyword, int page, int refresh) {
        if (StringUtil.isEmpty(keyword)) {
            return;
        }
        this.keyword = keyword;
        this.page = page;
        this.refresh = refresh == 1;
        if (request != null) {
            request.cancel(true);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", keyword);
        params.put("page", String.valueOf(page));
        params.put("limit", "20");
        request = new GetSearchMemberRequest();
        request.setupWithListener(this, params).execute();
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult result) {
        super.requestDidFinished(request, result);
        if (request != this.request || adapter == null) {
            return;
        }
        if (!result.isSuccess() || !(result.responseData instanceof Map)) {
            adapter.loadMoreFail();
            return;
        }
        Object members = ((Map<?, ?>) result.responseData).get("member_list");
        List<InterestUserModel> rows = new ArrayList<InterestUserModel>();
        if (members instanceof List) {
            for (Object item : (List<?>) members) {
                MemberModel member = (MemberModel) item;
                InterestUserModel user = new InterestUserModel();
                user.memberid = member.memberid;
                user.nickname = member.nickname;
                user.avatar = member.avatar == null ? "" : member.avatar;
                user.mtype = member.mtype;
                user.mtypename = member.mtypename;
                user.integral = member.integral;
                user.videocount = member.videocount;
                user.setDesc(member.desc);
                rows.add(user);
            }
        }
        if (refresh) {
            users.clear();
        }
        users.addAll(rows);
        adapter.setKeyword(keyword);
        adapter.notifyDataSetChanged();
        if (rows.size() < 20) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
