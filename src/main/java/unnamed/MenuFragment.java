/*
 * Shows system messages in a RecyclerView, one page of 20 at a time. The page field holds the next
 * page to ask for. refresh resets it to 1, and load-more asks for the current value. A successful
 * reply replaces the list on page 1, appends otherwise, then moves page on. A page shorter than 20
 * ends loading. Each reply is checked against the page it was asked for, so replies made stale by
 * a refresh are dropped.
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
import com.yixia.xiaokaxiu.adapters.message.SystemMessAdapter;
import com.yixia.xiaokaxiu.model.SystemMessModel;
import com.yixia.xiaokaxiu.net.XiaokaxiuRequestHelper;
import com.yixia.xiaokaxiu.net.data.GetSystemMessageResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The system messages, page by page: page 1 when shown, refreshed or picked again, the next page
 * when the list reaches its end.
 */
public class MenuFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * A page returning fewer rows than this ends loading.
     */
    private static final int PAGE_SIZE = 20;

    private final List<SystemMessModel> messages = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SystemMessAdapter adapter;
    /**
     * After page N loads, this becomes N+1.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SystemMessAdapter(getContext(), messages);
        adapter.setOnLoadMoreListener(this, list);
        list.setAdapter(adapter);
        // The first page is fetched as soon as the view is built.
        refresh();
        return list;
    }

    public boolean isInitialized() {
        // The adapter exists only after onCreateView, so earlier reselects do nothing.
        return adapter != null;
    }

    public void refresh() {
        // If page 3 is pending, its reply sees 3 != 1 and is dropped. With two page-1 requests,
        // the first reply moves page to 2 and the second is dropped.
        page = 1;
        loadPage();
    }

    public void onReselected() {
        if (isInitialized()) {
            refresh();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadPage();
    }

    private void loadPage() {
        final int requestedPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(requestedPage));
        params.put("limit", String.valueOf(PAGE_SIZE));
        disposables.add(XiaokaxiuRequestHelper.getSystemMessageRequest(params).subscribe(new Consumer<GetSystemMessageResult>() {
            @Override
            public void accept(GetSystemMessageResult result) {
                // Skips replies whose page was overtaken by a refresh or an earlier reply.
                if (requestedPage != page) {
                    return;
                }
                if (result == null || result.getResult() != 1 || result.getData() == null) {
                    // A failure on page 1 also goes to loadMoreFail, and the list keeps its rows.
                    adapter.loadMoreFail();
                    return;
                }
                List<SystemMessModel> rows = result.getData().getList();
                // Page 1 replaces the list; later pages append.
                if (page == 1) {
                    messages.clear();
                }
                if (rows != null) {
                    messages.addAll(rows);
                }
                // Page moves on even when rows is null.
                page++;
                adapter.notifyDataSetChanged();
                // With 20 rows, loading can go on; with 7 rows, loading ends.
                if (rows == null || rows.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (requestedPage != page) {
                    return;
                }
                adapter.loadMoreFail();
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are dropped so their callbacks do not update a list whose view is gone.
        disposables.clear();
    }
}
