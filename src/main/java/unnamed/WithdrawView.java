package unnamed;

/** The answer to WithdrawPresenter.submitWithdraw. */
public interface WithdrawView {
    void onWithdrawResult(boolean success);

    void onWithdrawError();

    void onReset();
}
