package unnamed;

import com.google.gson.JsonObject;

import tv.garvoza.base.bean.MemberBean;

/**
 * Binds a Weibo account to the member (memberid, openid, token, refreshtoken, refreshtime). On
 * success the answer's member becomes the current one, so the new Weibo token is used from then
 * on.
 */
public class WeiboBindTask extends LiveTask {
    @Override
    protected String getPath() {
        return "/live/member/bind_weibo";
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{"memberid", "openid", "token", "refreshtoken", "refreshtime"};
    }

    @Override
    protected void onAnswer(JsonObject answer) {
        MemberBean member = data(answer, MemberBean.class);
        boolean success = isSuccess(answer);
        if (success && member != null) {
            MemberBean.login(member);
        }
        onFinish(success, message(answer), member);
    }

    public void onFinish(boolean result, String errMsg, MemberBean memberBean) {
        onResult(result, errMsg, memberBean);
    }

    public void onResult(boolean success, String msg, MemberBean memberBean) {
    }
}
