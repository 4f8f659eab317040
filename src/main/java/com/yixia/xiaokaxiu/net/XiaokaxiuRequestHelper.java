/*
 * Static factories for user, follow, message, wallet, cash, video, reward event, invitation and
 * activity requests. Every method follows one chain: create the matching Retrofit interface from
 * the shared RetrofitClient, hand the caller's map to RetrofitClient.buildParams, and compose
 * SchedulerTransformer.applySchedulers. The class adds no keys and no checks of its own, so
 * supplying required parameters is the caller's job. Nothing is sent until the returned Observable
 * is subscribed.
 */
package com.yixia.xiaokaxiu.net;

import com.yixia.xiaokaxiu.net.api.APIAddAttention;
import com.yixia.xiaokaxiu.net.api.APIApplyCash;
import com.yixia.xiaokaxiu.net.api.APICancelAttention;
import com.yixia.xiaokaxiu.net.api.APICashDetail;
import com.yixia.xiaokaxiu.net.api.APIDeleteVideo;
import com.yixia.xiaokaxiu.net.api.APIGetEventHotVideo;
import com.yixia.xiaokaxiu.net.api.APIGetInviteListCode;
import com.yixia.xiaokaxiu.net.api.APIGetMemberById;
import com.yixia.xiaokaxiu.net.api.APIGetMemberByNick;
import com.yixia.xiaokaxiu.net.api.APIGetMemberInvitationCodeById;
import com.yixia.xiaokaxiu.net.api.APIGetMemberVideo;
import com.yixia.xiaokaxiu.net.api.APIGetRecActivity;
import com.yixia.xiaokaxiu.net.api.APIGetSystemMessage;
import com.yixia.xiaokaxiu.net.api.APIGetWalletInfo;
import com.yixia.xiaokaxiu.net.api.APIInputInvitationCode;
import com.yixia.xiaokaxiu.net.api.APIIsCanCash;
import com.yixia.xiaokaxiu.net.api.APIWaitCash;
import com.yixia.xiaokaxiu.net.data.EventHotVideoResult;
import com.yixia.xiaokaxiu.net.data.GetCashDetailResult;
import com.yixia.xiaokaxiu.net.data.GetMemberByNickResult;
import com.yixia.xiaokaxiu.net.data.GetMemberInvitationCodeResult;
import com.yixia.xiaokaxiu.net.data.GetMemberVideoResult;
import com.yixia.xiaokaxiu.net.data.GetMyInviteListResult;
import com.yixia.xiaokaxiu.net.data.GetRecActivityResult;
import com.yixia.xiaokaxiu.net.data.GetSystemMessageResult;
import com.yixia.xiaokaxiu.net.data.GetWalletInfoResult;
import com.yixia.xiaokaxiu.net.data.WaitCashResult;
import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.util.Map;

import io.reactivex.Observable;
import unnamed.RetrofitClient;
import unnamed.SchedulerTransformer;

public class XiaokaxiuRequestHelper {

    /**
     * 通过用户ID获取用户信息
     * @param param
     * @return
     */
    public static Observable<GetMemberByNickResult> getMemberById(Map<String,String> param){
        // Emits the same GetMemberByNickResult type as the nickname lookup, so one handler can
        // serve both.
        return RetrofitClient.getInstance().getRetrofit().create(APIGetMemberById.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 通过昵称获取用户信息
     * @param param
     * @return
     */
    public static Observable<GetMemberByNickResult> getMemberByNickName(Map<String,String> param){
        // Differs from getMemberById only in the API interface it uses.
        return RetrofitClient.getInstance().getRetrofit().create(APIGetMemberByNick.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 获取播主下视频列表
     * @param param
     * @return
     */
    public static Observable<GetMemberVideoResult> getMemberVideoRequest(Map<String,String> param){
        // Any paging or member keys come from the caller's map unchanged.
        return RetrofitClient.getInstance().getRetrofit().create(APIGetMemberVideo.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 增加关注
     * @param param
     * @return
     */
    public static Observable<GetMemberVideoResult> addAttentionRequest(Map<String,String> param){
        // Its result is typed as GetMemberVideoResult, the same type as the member video list.
        return RetrofitClient.getInstance().getRetrofit().create(APIAddAttention.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 取消关注
     * @param param
     * @return
     */
    public static Observable<BaseResult> cancelAttentionRequest(Map<String,String> param){
        // Emits only BaseResult, so callers read the outcome from its common fields. The same
        // holds for the can-cash, apply-cash, delete-video and invitation-input calls.
        return RetrofitClient.getInstance().getRetrofit().create(APICancelAttention.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 系统通知
     * @param param
     * @return
     */
    public static Observable<GetSystemMessageResult> getSystemMessageRequest(Map<String, String> param) {
        // As in every method here, a new interface proxy is created on each call rather than
        // cached.
        return RetrofitClient.getInstance().getRetrofit().create(APIGetSystemMessage.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 获取钱包信息
     * @param param
     * @return
     */
    public static Observable<GetWalletInfoResult> getWalletInfoRequest(Map<String, String> param) {
        // Wallet figures arrive inside GetWalletInfoResult, and this method does no conversion of
        // them.
        return RetrofitClient.getInstance().getRetrofit().create(APIGetWalletInfo.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 请求当前用户是否能提现
     * @param param
     * @return
     */
    public static Observable<BaseResult> getIsCanCashRequest(Map<String, String> param) {
        // The answer is carried only by BaseResult's fields, not by a dedicated result type.
        return RetrofitClient.getInstance().getRetrofit().create(APIIsCanCash.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 申请提现
     * @param param
     * @return
     */
    public static Observable<BaseResult> getApplyCashRequest(Map<String, String> param) {
        // Each subscription sends a new request, so subscribing twice to one returned Observable
        // submits two applications.
        return RetrofitClient.getInstance().getRetrofit().create(APIApplyCash.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 删除视频
     * @param param
     */
    public static Observable<BaseResult> deleteVideoRequest(Map<String, String> param) {
        // Which video is deleted is decided only by the caller's map.
        return RetrofitClient.getInstance().getRetrofit().create(APIDeleteVideo.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 提现记录
     * @param param
     * @return
     */
    public static Observable<GetCashDetailResult> getCashDetailRequest(Map<String, String> param) {
        // Returns the record list as GetCashDetailResult, a separate type from the pending list of
        // getWaitCashDataRequest.
        return RetrofitClient.getInstance().getRetrofit().create(APICashDetail.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     *  待提现列表
     * @param param
     * @return
     */
    public static Observable<WaitCashResult> getWaitCashDataRequest(Map<String, String> param) {
        // Uses APIWaitCash with the same parameter pass-through as the other calls.
        return RetrofitClient.getInstance().getRetrofit().create(APIWaitCash.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     *  赏金活动视频列表
     * @param param
     * @return
     */
    public static Observable<EventHotVideoResult> getEventHotVideosRequest(Map<String, String> param) {
        // Emits EventHotVideoResult, and which event is meant depends only on keys in the caller's
        // map.
        return RetrofitClient.getInstance().getRetrofit().create(APIGetEventHotVideo.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 获取用户邀请码
     * @param param
     * @return
     */
    public static Observable<GetMemberInvitationCodeResult> getMemberInvitationCodeById(Map<String, String> param) {
        // Takes its member id from the caller's map; the class adds none.
        return RetrofitClient.getInstance().getRetrofit().create(APIGetMemberInvitationCodeById.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 录入邀请的邀请码
     * @param param
     * @return
     */
    public static Observable<BaseResult> inputInvitationCode(Map<String, String> param) {
        // Like cancelAttentionRequest, it reports only a BaseResult.
        return RetrofitClient.getInstance().getRetrofit().create(APIInputInvitationCode.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 获取我的邀请列表
     * @param param
     * @return
     */
    public static Observable<GetMyInviteListResult> getInviteListRequest(Map<String, String> param){
        // Uses APIGetInviteListCode and emits GetMyInviteListResult.
        return RetrofitClient.getInstance().getRetrofit().create(APIGetInviteListCode.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 推荐可参与的活动列表
     * @param param
     * @return
     */
    public static Observable<GetRecActivityResult> getRecActivityRequest(Map<String, String> param){
        // Emits GetRecActivityResult with the same scheduler handling as every other call here.
        return RetrofitClient.getInstance().getRetrofit().create(APIGetRecActivity.class)
                .request(RetrofitClient.buildParams(param))
                .compose(SchedulerTransformer.applySchedulers());
    }
}
