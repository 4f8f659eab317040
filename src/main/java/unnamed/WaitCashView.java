package unnamed;

import com.yixia.xiaokaxiu.net.data.WaitCashResult;

import java.util.List;

/** What the withdraw screen shows from WithdrawPresenter.loadWaitCashList. */
public interface WaitCashView {
    void showWaitCashList(List<WaitCashResult.WaitCashInfo> waitCashList);

    /** 0: loaded; -10001: the request failed; 10001: there is nothing more to load. */
    void onLoadComplete(int resultCode);
}
