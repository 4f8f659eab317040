/*
 * Shows a paged list in a RecyclerView. Each load asks the subclass for a new request and sends it
 * the current page number with a page size of 20. An answer whose data is a List appends its rows
 * and moves on to the next page. onCreateView resets to page 1 and starts the first load, and the
 * adapter's load-more callback starts each later one. So page is shared state that only a
 * successful answer advances. A page shorter than 20 rows tells the adapter the end is reached,
 * and listRequest builds a request that turns the answer's list into rows of one class.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of one kind of old message (@me, comments, new fans, likes): asks for page 1 when shown
 * and the next page when the list reaches its end; the page's request answers with a List of rows.
 */
public abstract class MessageListFragment<T> extends Fragment
        implements SXBaseDataRequest.SXBaseDataRequestListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Rows asked for per page, and also the threshold for the last page: a full page of exactly 20
     * rows still leaves load-more on.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The backing list handed to the adapter at creation, so it is changed in place and never
     * replaced.
     */
    protected final List<T> items = new ArrayList<>();
    private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
    /**
     * Next page to request, starting at 1; it advances only after a successful answer, so a failed
     * page is asked for again on the next load-more.
     */
    private int page = 1;

    protected abstract BaseQuickAdapter<T, ? extends BaseViewHolder> createAdapter(List<T> items);

    protected abstract SXBaseDataRequest createRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter(items);
        // Load-more is wired to this fragment, so reaching the list's end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, list);
        list.setAdapter(adapter);
        // A recreated view starts again from the first page; the old rows stay until that page's
        // answer clears them.
        page = 1;
        loadPage();
        return list;
    }

    @Override
    public void onLoadMoreRequested() {
        loadPage();
    }

    private void loadPage() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(PAGE_SIZE));
        // createRequest is called on every load, so each page gets its own request object; the
        // answer comes back to requestDidFinished.
        createRequest().setupWithListener(this, params).execute();
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult result) {
        // Answers that arrive before the view is built or after the fragment has left its activity
        // are dropped.
        if (adapter == null || !isAdded()) {
            return;
        }
        // A failed answer, or one whose data was not turned into a List, shows the adapter's
        // load-more failure and leaves page unchanged.
        if (!result.isSuccess() || !(result.responseData instanceof List)) {
            adapter.loadMoreFail();
            return;
        }
        List<T> rows = (List<T>) result.responseData;
        // Only page 1 replaces the rows; later pages append. Example: page 1 brings 20 rows and
        // page becomes 2, then page 2 brings 7 rows, the list holds 27 and load-more ends.
        if (page == 1) {
            items.clear();
        }
        items.addAll(rows);
        page++;
        adapter.notifyDataSetChanged();
        if (rows.size() < PAGE_SIZE) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /** A request of the old API whose "data.list" rows are read into rowClass by their field names. */
    protected static SXBaseDataRequest listRequest(final String url, final Class<?> rowClass) {
        return new BaseDataRequest() {
            @Override
            public String getRequestUrl() {
                return url;
            }

            @Override
            public void processRequestResult() {
                // The base processing runs first and leaves the data as a JsonElement. Its "list"
                // array is then mapped row by row with Gson, and that List replaces responseData,
                // which is the type requestDidFinished checks for.
                super.processRequestResult();
                if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
                    List<Object> rows = new ArrayList<>();
                    Gson gson = new Gson();
                    for (JsonElement row : ((JsonElement) requestResult.responseData).getAsJsonObject().get("list").getAsJsonArray()) {
                        rows.add(gson.fromJson(row, rowClass));
                    }
                    requestResult.responseData = rows;
                }
            }
        };
    }
}
