package unnamed;

import com.yixia.xiaokaxiu.net.data.GetWalletInfoResult;

import java.util.List;

/** What the wallet screen shows from WalletPresenter: the paged list, the balance, and load failures. */
public interface WalletView {
    void showWalletList(List<GetWalletInfoResult.ListData> walletListData);

    void showWalletInfo(GetWalletInfoResult.GetWalletData walletInfo);

    /** -10001: the request failed; 10001: there is nothing more to load. */
    void onLoadFailed(int errorCode);

    void onDataRefreshed();
}
