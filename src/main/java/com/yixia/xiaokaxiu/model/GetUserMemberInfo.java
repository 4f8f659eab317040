/*
 * Fetches a member's account detail by id, copies it onto a caller-supplied MemberModel, and then
 * either finishes the login or opens UpdateUserActivityShining so the profile can be completed.
 * getUserMemberInfo starts the asynchronous AccountService call. Its success callback fills the
 * model and picks a route from isFirst and UserSession.isProfileComplete. Both routes to the
 * update screen go through startToUpdateUserActivity, which maps the login type to an intent
 * extra. covert builds a starting model from a login response, carrying only the member id and the
 * access token.
 */
package com.yixia.xiaokaxiu.model;

import android.content.Context;
import android.content.Intent;

import com.yixia.account.bean.response.YXAccountDetailBean;
import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.UpdateUserActivityShining;

import unnamed.ApiCallback;
import unnamed.ToastUtils;
import unnamed.UserSession;
import unnamed.LoginState;
import unnamed.EventBusHelper;
import unnamed.AccountService;

public class GetUserMemberInfo {

    /**
     * The passed memberModel is filled in place when the callback fires, so the caller's reference
     * sees the copied fields. type is the login type, forwarded to the update screen, and isFirst
     * sends the flow to that screen whatever the profile state.
     */
    public static  void  getUserMemberInfo(final Context context, final  MemberModel memberModel, long memberId, final int type, final boolean isFirst){
        AccountService.getInstance().getAccountDetail(memberId, new ApiCallback.ApiCallbackListener<YXAccountDetailBean>() {


            @Override
            public void onSuccess(YXAccountDetailBean result) {
                memberModel.setMemberid(result.getMemberid());
                memberModel.setNickname(result.getNickname());
                memberModel.setSex(result.getGender());
                memberModel.setAvatar(result.getAvatar());
                memberModel.setBirthday(result.getBirthday());
                memberModel.setConstellation(result.getConstellation());
                memberModel.setDesc(result.getDesc());
                // The follower and following counts are cast to int to fit the model's int
                // setters.
                memberModel.setFanstotal((int) result.getFansCount());
                memberModel.setFocustotal((int) result.getFollowsCount());
                memberModel.setMobile(result.getMobile());
                // The same mobile value fills both mobile and relateMobile.
                memberModel.setRelateMobile(result.getMobile());


                if (isFirst) {
                    startToUpdateUserActivity(context, memberModel, type);
                } else {
                    if (memberModel == null) {
                        ToastUtils.show(context,  "登录失败");
                    } else {
                        if (UserSession.isProfileComplete(memberModel)) {
                            // Only type 0 gets login type 3 stored before saving; other types keep
                            // whatever login type the model already had.
                            if (type == 0) {
                                memberModel.setLoginType(3);
                            }
                            // Saving the member, posting the model on the event bus, resetting
                            // LoginState.Pending.value and reporting the device happen only on
                            // this path, where the profile check passed.
                            UserSession.saveMember(memberModel);
                            EventBusHelper.getDefault().post(memberModel);
                            LoginState.Pending.value = "";
                            ReportDeviceManager.reportDevice();
                        } else {
                            startToUpdateUserActivity(context, memberModel, type);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure shows the server message and leaves memberModel untouched.
                ToastUtils.show( context, msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private static final int LOGIN_TYPE_WEIBO = 0;
    private static final int LOGIN_TYPE_QQ = 1;
    private static final int LOGIN_TYPE_WEIXIN = 2;



    private static void startToUpdateUserActivity(Context context, MemberModel memberModel, int type) {
        Intent intent = new Intent(context, UpdateUserActivityShining.class);
        // Types 0, 1 and 2 map to update_user_type 1 and any other value maps to 2. For example,
        // type 1 gives 1 and type 5 gives 2.
        if (type == LOGIN_TYPE_QQ || type == LOGIN_TYPE_WEIBO || type == LOGIN_TYPE_WEIXIN) {
            intent.putExtra("update_user_type", 1);
        } else {
            intent.putExtra("update_user_type", 2);
        }

        intent.putExtra("member_model", memberModel);
        context.startActivity(intent);
    }

    /**
     * Returns a new model with only memberid and accesstoken set; every other field keeps its
     * default until getUserMemberInfo fills it.
     */
    public static MemberModel covert(YXLoginBean yxLoginBean){
        MemberModel memberModel = new MemberModel();
        memberModel.setMemberid(yxLoginBean.getMemberid());
        memberModel.setAccesstoken(yxLoginBean.getAccesstoken());
        return memberModel;
    }
}
