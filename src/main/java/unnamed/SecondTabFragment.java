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
import com.yixia.xiaokaxiu.adapters.topic.TogetherSearchTopicAdapter;
import com.yixia.xiaokaxiu.model.TopicContentModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The topics tab of the duet search: topics whose name holds the keyword, 20 a page. */
public class SecondTabFragment extends SXBaseFragment {

    private final List<TopicContentModle> topics = new ArrayList<TopicContentModle>();
    private TogetherSearchTopicAdapter adapter;
    private TextView emptyView;
    private SXBaseDataRequest request;
    private String keyword;
    private int page;
    private boolean refresh;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_together_search_tab, container, false);
        emptyView = (TextView) root.findViewById(R.id.together_search_empty);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.together_search_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TogetherSearchTopicAdapter(getActivity(), topics);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                search(keyword, page + 1, 0);
            }
        }, recyclerView);
        return root;
    }

    /** Asks for the page of topics matching the keyword; refresh 1 replaces the rows shown, 0 adds to them. */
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
        // The found page's topic rows, asked of the topic search.
        request = new TopicFoundRequest() {
            @Override
            public String getRequestUrl() {
                return "http://api.clipapp.example/topic/api/search_topic";
            }
        }.setupWithListener(this, params);
        request.execute();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult result) {
        super.requestDidFinished(request, result);
        if (request != this.request || adapter == null) {
            return;
        }
        if (!result.isSuccess() || !(result.responseData instanceof List)) {
            adapter.loadMoreFail();
            return;
        }
        List<TopicContentModle> rows = (List<TopicContentModle>) result.responseData;
        if (refresh) {
            topics.clear();
        }
        topics.addAll(rows);
        adapter.notifyDataSetChanged();
        if (rows.size() < 20) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        emptyView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
