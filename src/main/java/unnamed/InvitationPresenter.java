/*
 * Requests invite pages by cursor: "0" on refresh, then the context that each answer returns. It
 * keeps every row loaded since the last refresh. Each success hands the view a copy of those rows
 * followed by a finish code, and each failure sends only the finish code. detach drops pending
 * requests, so no late answer reaches a view that is gone.
 */
package unnamed;

import com.yixia.xiaokaxiu.net.XiaokaxiuRequestHelper;
import com.yixia.xiaokaxiu.net.data.GetMyInviteListResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Loads the people the user invited, page by page; each answer's context is the next cursor. */
public class InvitationPresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<GetMyInviteListResult.GetMyInviteListData> rows = new ArrayList<>();
    private String cursor = "0";

    public void loadInviteList(final InviteListView view, boolean refresh) {
        if (refresh) cursor = "0";
        // Captured for this call, and rows are cleared only when the answer arrives, so the old
        // list stays on screen while a refresh loads.
        final boolean first = refresh;
        Map<String, String> params = new HashMap<>();
        params.put("cursor", cursor);
        view.onRequestStart();
        disposables.add(XiaokaxiuRequestHelper.getInviteListRequest(params).subscribe(new Consumer<GetMyInviteListResult>() {
            @Override
            public void accept(GetMyInviteListResult result) {
                if (result == null || result.getResult() != 1) {
                    view.onInviteListFinished(-10001);
                    return;
                }
                if (first) rows.clear();
                List<GetMyInviteListResult.GetMyInviteListData> page = result.getData();
                if (page != null) rows.addAll(page);
                if (result.getContext() != null) cursor = result.getContext();
                view.onInviteListLoaded(new ArrayList<>(rows));
                // For example, an empty page or a context of "-1" gives 10001, while a non-empty
                // page with a new cursor gives 0.
                view.onInviteListFinished(page == null || page.isEmpty() || "-1".equals(cursor) ? 10001 : 0); // -1: the end
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.onInviteListFinished(-10001);
            }
        }));
    }

    public void detach() {
        disposables.clear();
    }
}
