/*
 * loadCashDetail sends the type and the current cursor, appends the answer's page to rows, and
 * moves the cursor to the answer's context. It then gives the view a copy of every row so far.
 * Nothing here resets the cursor or the rows, so a call with another type continues from the same
 * cursor and adds to the same list.
 */
package unnamed;

import com.yixia.xiaokaxiu.net.XiaokaxiuRequestHelper;
import com.yixia.xiaokaxiu.net.data.GetCashDetailResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Loads the withdraw history of one type page by page; each answer's context is the next cursor. */
public class WithdrawDetailPresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<GetCashDetailResult.CashDetailInfo> rows = new ArrayList<>();
    private String cursor = "0";

    public void loadCashDetail(final WithdrawDetailView view, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("cursor", cursor);
        disposables.add(XiaokaxiuRequestHelper.getCashDetailRequest(params).subscribe(new Consumer<GetCashDetailResult>() {
            @Override
            public void accept(GetCashDetailResult result) {
                // A null data list is not a failure here; it is treated as an empty page below.
                if (result == null || result.getResult() != 1) {
                    view.onLoadFailed(-10001);
                    return;
                }
                List<GetCashDetailResult.CashDetailInfo> page = result.getData();
                if (page != null) rows.addAll(page);
                // A null context keeps the old cursor, so the next call sends the same cursor
                // again.
                if (result.getContext() != null) cursor = result.getContext();
                // The view gets a copy of every row so far, e.g. 20 earlier rows plus a page of 10
                // gives a list of 30.
                view.showDetailList(new ArrayList<>(rows));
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
