/*
 * Runs one tab of a paged keyword search, where subclasses supply the adapter, the request, the
 * keyword's parameter name and how rows are pulled from an answer. search records the keyword,
 * page and mode, cancels any request still running and sends a new one for 20 rows a page.
 * requestDidFinished accepts only that latest request's answer and merges it into the shared rows
 * list. The adapter's load-more callback calls search again for the next page, and the page-size
 * check marks the end of the list.
 */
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A tab of the duet search: rows whose name holds the keyword, 20 a page. */
public abstract class TogetherSearchTabFragment<T> extends SXBaseFragment {

    /**
     * The one list handed to createAdapter; it is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private final List<T> rows = new ArrayList<T>();
    private BaseQuickAdapter<?, ?> adapter;
    private TextView emptyView;
    /**
     * The request sent last; answers from any other request are dropped in requestDidFinished.
     */
    private SXBaseDataRequest request;
    private String keyword;
    /**
     * Page of the latest search, so the next load asks for page + 1.
     */
    private int page;
    private boolean refresh;

    protected abstract BaseQuickAdapter<?, ?> createAdapter(List<T> rows);

    /** The parameter that the request takes the keyword under. */
    protected abstract String keywordParam();

    protected abstract SXBaseDataRequest createRequest();

    /** The rows of a successful answer, or null when the answer has not the expected shape. */
    protected abstract List<T> rowsOf(Object responseData);

    /** Lets the adapter mark the keyword in its rows. */
    protected void showKeyword(String keyword) {
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_together_search_tab, container, false);
        emptyView = (TextView) root.findViewById(R.id.together_search_empty);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.together_search_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = createAdapter(rows);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reuses the stored keyword and appends with refresh 0; for example, after page 1
                // this asks for page 2.
                search(keyword, page + 1, 0);
            }
        }, recyclerView);
        return root;
    }

    /** Asks for the page of rows matching the keyword; refresh 1 replaces the rows shown, 0 adds to them. */
    public void search(String keyword, int page, int refresh) {
        if (StringUtil.isEmpty(keyword)) {
            return;
        }
        this.keyword = keyword;
        this.page = page;
        // Any value other than 1 appends.
        this.refresh = refresh == 1;
        // Cancelling the previous request keeps a slow older answer from landing after the new
        // one.
        if (request != null) {
            request.cancel(true);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(keywordParam(), keyword);
        params.put("page", String.valueOf(page));
        // The page size must stay equal to the 20 checked in requestDidFinished, or the end of the
        // list is detected wrongly.
        params.put("limit", "20");
        request = createRequest().setupWithListener(this, params);
        request.execute();
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult result) {
        super.requestDidFinished(request, result);
        // The identity check drops answers of replaced requests; adapter is null until
        // onCreateRootView has run.
        if (request != this.request || adapter == null) {
            return;
        }
        List<T> received = result.isSuccess() ? rowsOf(result.responseData) : null;
        if (received == null) {
            // A failed or malformed answer leaves the rows as they were and lets the adapter offer
            // a retry.
            adapter.loadMoreFail();
            return;
        }
        if (refresh) {
            rows.clear();
        }
        rows.addAll(received);
        showKeyword(keyword);
        adapter.notifyDataSetChanged();
        // A short page means there are no more rows: a page of 20 rows keeps loading on, a page of
        // 7 rows ends the list.
        if (received.size() < 20) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // Checked after merging, so an empty refresh shows the empty view and a non-empty append
        // hides it.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
