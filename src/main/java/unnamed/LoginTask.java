package unnamed;

import com.google.gson.JsonObject;

import tv.garvoza.base.bean.MemberBean;

/**
 * Signs in to the live framework with a third-party account (openid, token, platform, mode,
 * refreshtime, refreshtoken); the signed-in member goes back.
 */
public abstract class LoginTask extends LiveTask {
    public enum LoginPlatform {
        WEI_BO
    }

    public enum LoginMode {
        LOGIN
    }

    @Override
    protected String getPath() {
        return "/live/member/login";
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{"openid", "token", "platform", "mode", "refreshtime", "refreshtoken"};
    }

    @Override
    protected void onAnswer(JsonObject answer) {
        onFinish(isSuccess(answer), message(answer), data(answer, MemberBean.class));
    }

    public abstract void onFinish(boolean success, String msg, MemberBean member);
}
