/*
 * Three independent requests share one CompositeDisposable. checkCanCash maps the server's result
 * to a CanCashType. loadWaitCashList builds a list of waiting amounts with its own cursor.
 * submitWithdraw joins the chosen item ids and sends them with the formatted money. Each answer
 * goes to the listener or view passed to that call, and release disposes the pending requests.
 */
package unnamed;

import com.yixia.xiaokaxiu.Interface.GetIsCanCashListener;
import com.yixia.xiaokaxiu.net.XiaokaxiuRequestHelper;
import com.yixia.xiaokaxiu.net.data.WaitCashResult;
import com.yixia.xiaokaxiu.net2.data.BaseResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Withdraw flow: asks whether the user may withdraw today, loads the amounts waiting to be cashed
 * (page by page, the answer's context being the next cursor) and submits the chosen ones.
 */
public class WithdrawPresenter {
    /** is_can_cash answer that asks for a newer app before withdrawing. */
    private static final int RESULT_NEED_UPDATE = 2;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<WaitCashResult.WaitCashInfo> rows = new ArrayList<>();
    private String cursor = "0";

    public void checkCanCash(final GetIsCanCashListener listener) {
        // The eligibility request is sent with an empty parameter map.
        disposables.add(XiaokaxiuRequestHelper.getIsCanCashRequest(new HashMap<String, String>()).subscribe(new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                // A null answer or a thrown error gives ERROR. Result 1 gives CAN, 2 gives UPDATE,
                // and any other value gives NO.
                if (result == null) {
                    listener.onResult(GetIsCanCashListener.CanCashType.ERROR);
                } else if (result.getResult() == 1) {
                    listener.onResult(GetIsCanCashListener.CanCashType.CAN);
                } else if (result.getResult() == RESULT_NEED_UPDATE) {
                    listener.onResult(GetIsCanCashListener.CanCashType.UPDATE);
                } else {
                    listener.onResult(GetIsCanCashListener.CanCashType.NO);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                listener.onResult(GetIsCanCashListener.CanCashType.ERROR);
            }
        }));
    }

    public void loadWaitCashList(final WaitCashView view, boolean refresh) {
        // A refresh restarts from cursor "0". Otherwise the request uses the cursor left by the
        // last good answer.
        if (refresh) cursor = "0";
        Map<String, String> params = new HashMap<>();
        params.put("cursor", cursor);
        // Captured now, so rows are cleared when this answer arrives, not at the call; until then
        // the view keeps its old list.
        final boolean first = refresh;
        disposables.add(XiaokaxiuRequestHelper.getWaitCashDataRequest(params).subscribe(new Consumer<WaitCashResult>() {
            @Override
            public void accept(WaitCashResult result) {
                // A failure keeps rows and cursor, so a retry asks for the same page.
                if (result == null || result.getResult() != 1) {
                    view.onLoadComplete(-10001);
                    return;
                }
                // Clearing comes before appending, so a refresh answer's page becomes the whole
                // list.
                if (first) rows.clear();
                List<WaitCashResult.WaitCashInfo> page = result.getData();
                if (page != null) rows.addAll(page);
                if (result.getContext() != null) cursor = result.getContext();
                view.showWaitCashList(new ArrayList<>(rows));
                // The code is 0 when the page had rows and 10001 when it was empty or missing, and
                // the list is shown in both cases. E.g. 20 rows plus a page of 10 shows 30 rows,
                // then reports 0.
                view.onLoadComplete(page == null || page.isEmpty() ? 10001 : 0);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.onLoadComplete(-10001);
            }
        }));
    }

    public void submitWithdraw(final WithdrawView view, double money, List<WaitCashResult.WaitCashInfo> selected) {
        // The ids are joined with commas and no spaces, in the order of selected: items 5, 9 and
        // 12 give "5,9,12". A null or empty selection sends an empty item_ids.
        StringBuilder ids = new StringBuilder();
        if (selected != null) {
            for (WaitCashResult.WaitCashInfo info : selected) {
                if (ids.length() > 0) ids.append(',');
                ids.append(info.getItem_id());
            }
        }
        Map<String, String> params = new HashMap<>();
        // The amount goes through MoneyUtils.format, and it is not compared here with the selected
        // items.
        params.put("money", MoneyUtils.format(money));
        params.put("item_ids", ids.toString());
        disposables.add(XiaokaxiuRequestHelper.getApplyCashRequest(params).subscribe(new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                // Any answer other than result 1, null included, reports false; only a thrown
                // error reaches onWithdrawError.
                view.onWithdrawResult(result != null && result.getResult() == 1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.onWithdrawError();
            }
        }));
    }

    public void release() {
        disposables.clear();
    }
}
