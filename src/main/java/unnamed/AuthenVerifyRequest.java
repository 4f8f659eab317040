/*
 * A live task that sends sign and params to the verify path and reports the outcome through the
 * subclass's onFinish.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.yixia.xiaokaxiu.publishlivelibrary.bean.AuthenVerifyBean;

/** Has the server check the credit SDK's signed result (sign, params, URL-encoded). */
public abstract class AuthenVerifyRequest extends LiveTask {
    @Override
    protected String getPath() {
        return "/live/member/zhima_verify";
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{"sign", "params"};
    }

    @Override
    protected void onAnswer(JsonObject answer) {
        AuthenVerifyBean bean = data(answer, AuthenVerifyBean.class);
        // Success needs both a successful answer and parsed data, so a successful answer without
        // data is reported as a failure.
        onFinish(isSuccess(answer) && bean != null, message(answer), bean);
    }

    public abstract void onFinish(boolean response, String responseDesc, AuthenVerifyBean data);
}
