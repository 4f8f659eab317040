/*
 * Sends memberid and deviceid to the wallet path through LiveTask, then builds a WalletBean from
 * the JSON answer for the subclass's onResult.
 */
package unnamed;

import com.google.gson.JsonObject;

import tv.garvoza.play.bean.WalletBean;

/** Gets the live wallet (memberid, deviceid); the wallet carries the answer's result, null when none came. */
public abstract class WalletTask extends LiveTask {
    @Override
    protected String getPath() {
        return "/live/wallet/info";
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{"memberid", "deviceid"};
    }

    @Override
    protected void onAnswer(JsonObject answer) {
        // A null answer gives a null wallet. A non-null answer for which data() returns null gets
        // an empty WalletBean, so every non-null answer yields a wallet.
        WalletBean wallet = answer == null ? null : data(answer, WalletBean.class);
        if (answer != null && wallet == null) {
            wallet = new WalletBean();
        }
        if (wallet != null) {
            // A missing result field counts as 0. onResult's second argument is always false from
            // this task.
            wallet.setResult(answer.has("result") ? answer.get("result").getAsInt() : 0);
        }
        onResult(wallet, false);
    }

    public abstract void onResult(WalletBean data, boolean isshan);
}
