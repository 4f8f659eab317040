package unnamed;

import com.google.gson.JsonObject;

import tv.garvoza.base.bean.MemberBean;

/**
 * Saves the member's profile (avatar, hd_avatar, nickname, sex, birthday, constellation, desc);
 * on success the answer's member becomes the current one.
 */
public abstract class UpdateMemberRequest extends LiveTask {
    @Override
    protected String getPath() {
        return "/live/member/update";
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{"avatar", "hd_avatar", "nickname", "sex", "birthday", "constellation", "desc"};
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

    public abstract void onFinish(boolean success, String result, MemberBean data);
}
