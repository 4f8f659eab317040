package unnamed;

import com.google.gson.JsonObject;

import com.yixia.xkxlibrary.bean.OutOrderBean;

/**
 * Places a withdrawal of cash (fen) to the Weibo wallet: memberid, openid, appname, type, amount,
 * mobile, code (SMS), deviceid, source, country. The order holds the result and the server's text.
 */
public abstract class WithdrawTask extends LiveTask {
    @Override
    protected String getPath() {
        return "/live/wallet/withdraw";
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{"memberid", "openid", "appname", "type", "amount", "mobile", "code", "deviceid", "source", "country"};
    }

    @Override
    protected void onAnswer(JsonObject answer) {
        onResult(answer != null, answer == null ? null : GSON.fromJson(answer, OutOrderBean.class));
    }

    public abstract void onResult(boolean success, OutOrderBean orderBean);
}
