/*
 * loadWalletInfo sends the current cursor. A good answer's page is appended to rows, the cursor
 * moves to the answer's context, and the view gets a copy of every row so far. The balance header
 * is shown only when the request was sent with cursor "0". Calling setCursor("0") restarts the
 * list, because such an answer clears rows before appending. release clears the disposables, which
 * disposes the pending requests.
 */
package unnamed;

import com.yixia.xiaokaxiu.net.XiaokaxiuRequestHelper;
import com.yixia.xiaokaxiu.net.data.GetWalletInfoResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the wallet page by page. The cursor starts at "0"; each answer's context is the cursor of
 * the next page, and the rows of all pages loaded since the last reset are handed on together.
 */
public class WalletPresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<GetWalletInfoResult.ListData> rows = new ArrayList<>();
    private String cursor = "0";

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void loadWalletInfo(final WalletView view) {
        Map<String, String> params = new HashMap<>();
        params.put("cursor", cursor);
        // Captured at send time, so an answer counts as the first page by the cursor it was sent
        // with, not by the cursor when it arrives.
        final boolean first = "0".equals(cursor);
        disposables.add(XiaokaxiuRequestHelper.getWalletInfoRequest(params).subscribe(new Consumer<GetWalletInfoResult>() {
            @Override
            public void accept(GetWalletInfoResult result) {
                // A result other than 1, or missing data, fails the load and leaves rows and
                // cursor as they were.
                if (result == null || result.getResult() != 1 || result.getData() == null) {
                    view.onLoadFailed(-10001);
                    return;
                }
                if (first) {
                    rows.clear();
                    view.showWalletInfo(result.getData());
                }
                List<GetWalletInfoResult.ListData> page = result.getData().getList();
                if (page != null) rows.addAll(page);
                // A null context keeps the old cursor, so the next call asks with the same cursor
                // again.
                if (result.getContext() != null) cursor = result.getContext();
                // The view gets a copy, so it never holds the list this presenter keeps appending
                // to.
                view.showWalletList(new ArrayList<>(rows));
                // An empty or missing page still shows the rows, then reports 10001 through
                // onLoadFailed.
                if (page == null || page.isEmpty()) view.onLoadFailed(10001);
                else view.onDataRefreshed();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.onLoadFailed(-10001);
            }
        }));
    }

    public void release() {
        disposables.clear();
    }
}
