package unnamed;

import com.yixia.xiaokaxiu.net.data.GetCashDetailResult;

import java.util.List;

/** What the withdraw detail list shows from WithdrawDetailPresenter. */
public interface WithdrawDetailView {
    void showDetailList(List<GetCashDetailResult.CashDetailInfo> list);

    /** -10001: the request failed; 10001: there is nothing more to load. */
    void onLoadFailed(int errorCode);

    void onDataRefreshed();
}
