/*
 * Declares the Retrofit endpoints of the app's REST API, one method per request. Path placeholders
 * are filled from @Path arguments, and filters and paging go in @Query or @QueryMap arguments.
 * Bodies are Maps or beans, serialized by whatever converter the Retrofit instance carries. Most
 * methods return an RxJava Observable of HttpResult, so the request runs on subscription. getToken
 * and obtainGlobalConfigSync return a Call instead, which the caller runs with execute or enqueue.
 * When built through RestFulClient with isSign true, every call goes to the API base URL through
 * the signing and token interceptors.
 */
package com.yixia.xiaokaxiu.http;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.yixia.xiaokaxiu.bean.UpdateVersionBean;
import com.yixia.xiaokaxiu.mvp.bean.AddFriendsBean;
import com.yixia.xiaokaxiu.mvp.bean.BaseModel;
import com.yixia.xiaokaxiu.mvp.bean.CommentBean;
import com.yixia.xiaokaxiu.mvp.bean.FriendsBean;
import com.yixia.xiaokaxiu.mvp.bean.ImageUploadBean;
import com.yixia.xiaokaxiu.mvp.bean.MessageBean;
import com.yixia.xiaokaxiu.mvp.bean.ThirdLoginBody;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface APIService {

    /*第三方登录*/
    @POST("api/v1/auth/login/third")
    Observable<HttpResult<UserWrapBean>> loginByThird(@Body ThirdLoginBody info);

    /*第三方绑定*/
    @POST("api/v1/auth/bind/third")
    Observable<HttpResult<String>> thirdBind(@Body ThirdLoginBody info);

    /*解绑第三方*/
    @POST("api/v1/auth/unbind")
    Observable<HttpResult<String>> unThirdBind(@Body Map<String, Object> info);

    /*用户登出*/
    @POST("api/v1/auth/logout")
    Observable<HttpResult<String>> userLogout(@Body Map<String, String> info);

    /*获取Token*/
    @POST("api/v1/auth/accessToken")
    Call<HttpResult<String>> getToken(@Body RequestBody body);

    /*更新用户信息*/
    @PUT("api/v1/user/{id}")
    Observable<HttpResult<String>> updateUserInfo(@Path("id") String id, @Body Map<String, Object> info);

    /*获取用户信息*/
    @GET("api/v1/user/{id}")
    Observable<HttpResult<UserBean>> obtainUserInfo(@Path("id") String id);

    /*保存好友*/
    @POST("api/v1/me/friend")
    Observable<HttpResult<FriendsBean>> obtainFriendsList(@Body Map<String, Object> info);

    /*获取用户关注列表*/
    @GET("api/v1/user/{id}/followers")
    Observable<HttpResult<BaseModel>> obtainFollowUsers(@Path("id") String id, @QueryMap Map<String, String> info);

    /*获取粉丝列表*/
    @GET("api/v1/user/{id}/fans")
    Observable<HttpResult<String>> obtainFansList(@Path("id") String id, @QueryMap Map<String, String> info);

    /*获取用户发布的视频*/
    @GET("api/v1/user/{id}/publish")
    Observable<HttpResult<String>> obtainUserVideoList(@Path("id") String id, @QueryMap Map<String, String> info);

    /*获取用户喜欢的视频*/
    @GET("api/v1/me/likedVideos")
    Observable<HttpResult<String>> obtainLikeVideoList(@QueryMap Map<String, String> info);

    /*获取用户喜欢的视频列表*/
    @GET("api/v1/me/likedVideos")
    Observable<HttpResult<BaseModel>> obtainPraisedVideoList(@QueryMap Map<String, String> info);

    /*删除视频*/
    @HTTP(method = "DELETE", path = "api/v1/video/{id}", hasBody = true)
    Observable<HttpResult<String>> deleteVideoById(@Path("id") String id, @Query("videoId") String videoId);

    /*添加视频喜欢*/
    @POST("api/v1/like/video")
    Observable<HttpResult<String>> addLikeVideo(@Query("videoId") String videoId);

    /*删除视频喜欢*/
    @HTTP(method = "DELETE", path = "api/v1/like/video", hasBody = true)
    Observable<HttpResult<String>> deleteLikeVideo(@Query("videoId") String videoId);

    /*添加好友关注*/
    @POST("api/v1/follower")
    Observable<HttpResult<String>> addFollowStatus(@Query("followerId") String followerId);

    /*删除好友关注*/
    @HTTP(method = "DELETE", path = "api/v1/follower", hasBody = true)
    Observable<HttpResult<String>> deleteFollowStatus(@Query("followerId") String followerId);

    /*首页视频列表*/
    @GET("api/v1/media/videoList")
    Observable<HttpResult<List<VideoBean>>> obtainVideoList(@QueryMap Map<String, String> info);

    /*关注视频列表*/
    @GET("api/v1/feed/media/follow")
    Observable<HttpResult<String>> obtainFollowFeedList(@QueryMap Map<String, String> info);

    /*推荐列表*/
    @GET("api/v1/feed/media/reco")
    Observable<HttpResult<String>> obtainFeedMediaList(@QueryMap Map<String, String> info);

    /*发布评论*/
    @POST("api/v1/media/{id}/comment")
    Observable<HttpResult<CommentBean>> sendPostVideoComment(@Path("id") String id, @Body Map<String, Object> info);

    /*视频评论列表*/
    @GET("api/v1/media/{id}/comments")
    Observable<HttpResult<BaseModel>> obtainVideoCommentList(@Path("id") String id, @QueryMap Map<String, String> info);

    /*获取版本*/
    @GET("api/v1/client/{deviceType}/version/{version}")
    Observable<HttpResult<UpdateVersionBean>> updateVersion(@Path("deviceType") String deviceType, @Path("version") String version);

    /*全局配置*/
    @GET("api/v1/system/config")
    Observable<String> obtainGlobalConfig(@QueryMap Map<String, String> info);

    /*全局配置同步*/
    @GET("api/v1/system/config")
    Call<HttpResult<String>> obtainGlobalConfigSync(@QueryMap Map<String, String> info);

    /*反馈*/
    @POST("api/v1/me/feedback")
    Observable<HttpResult<String>> submitFeedBack(@Body Map<String, Object> info);

    /*图片上传*/
    @Multipart
    @POST("/api/v1/image/upload")
    Observable<HttpResult<ImageUploadBean>> uploadImage(@Part MultipartBody.Part file);

    /*获取圈子的视频*/
    @GET("api/v1/media/topic/{topicId}/video")
    Observable<HttpResult<String>> obtainTopicVideoList(@Path("topicId") String topicId, @QueryMap Map<String, String> info);

    /*@我的消息*/
    @GET("api/v1/me/message/at")
    Observable<HttpResult<BaseModel>> obtainAboutMeMsgList(@QueryMap Map<String, String> info);

    /*关注消息*/
    @GET("/api/v1/me/message/fan")
    Observable<HttpResult<BaseModel>> obtainFansMsgList(@QueryMap Map<String, String> info);

    /*点赞消息*/
    @GET("api/v1/me/message/liked")
    Observable<HttpResult<BaseModel>> obtainLikeMsgList(@QueryMap Map<String, String> info);

    /*评论消息*/
    @GET("api/v1/me/message/comment")
    Observable<HttpResult<BaseModel>> obtainCommentMsgList(@QueryMap Map<String, String> info);

    /*系统消息*/
    @GET("api/v1/me/messages/system")
    Observable<HttpResult<BaseModel>> obtainSystemMsgList(@QueryMap Map<String, String> info);

    /*消息状态*/
    @GET("api/v1/me/status")
    Observable<HttpResult<MessageBean>> obtainMsgRedCount(@QueryMap Map<String, Long> info);

    /*获取视频评论的回复*/
    @GET("api/v1/media/{id}/comment/{commentId}/replys")
    Observable<HttpResult<BaseModel>> obtainReplyCommentList(@Path("id") String id, @Path("commentId") String commentId, @QueryMap Map<String, String> info);

    /*删除视频评论*/
    @HTTP(method = "DELETE", path = "api/v1/media/{id}/comment/{commentId}", hasBody = true)
    Observable<HttpResult<String>> deleteVideoComment(@Path("id") String id, @Path("commentId") String commentId);

    /*绑定邀请码*/
    @POST("api/v1/me/bindInvite")
    Observable<HttpResult<String>> bindInviteCode(@Body Map<String, String> info);

    /*邀请记录*/
    @GET("api/v1/me/inviteLogs")
    Observable<HttpResult<BaseModel>> inviteFriendLogs(@QueryMap Map<String, String> info);

    /*获取邀请码*/
    @GET("api/v1/me/inviteCode")
    Observable<HttpResult<String>> obtainInviteCode();

    /*添加收藏*/
    @POST("/api/v1/me/favorites/audio")
    Observable<HttpResult<String>> handleAddCollectMedia(@Body Map<String, String> info);

    /*取消收藏*/
    @DELETE("/api/v1/me/favorites/audio/{audioId}")
    Observable<HttpResult<String>> handleRemoveCollectMedia(@Path("audioId") String audioId);

    /*视频翻唱列表*/
    @GET("/api/v1/media/{id}/coopVideos")
    Observable<HttpResult<String>> obtainVideoBelowVideo(@Path("id") String id, @QueryMap Map<String, String> info);

    /*原声下的视频*/
    @GET("/api/v1/media/audio/{audioId}/video")
    Observable<HttpResult<String>> obtainVideoBelowAudio(@Path("audioId") String id, @QueryMap Map<String, String> info);

    /*开启青少年模式*/
    @POST("api/v1/user/teenMode")
    Observable<HttpResult<String>> teenModeOpen(@Body Map<String, String> info);

    /*修改模式*/
    @PUT("api/v1/user/teenMode/switch")
    Observable<HttpResult<String>> teenModeClose(@Body Map<String, String> info);

    /*输入青少年模式密码*/
    @POST("api/v1/user/teenMode/password")
    Observable<HttpResult<String>> teenModePassword(@Body Map<String, String> info);

    /*关闭配置开关*/
    @POST("api/v1/me/config")
    Observable<HttpResult> closeSwitch(@Body Map<String, Integer> info);

    /*打开配置开关*/
    @HTTP(method = "DELETE", path = "api/v1/me/config", hasBody = true)
    Observable<HttpResult> openSwitch(@Body Map<String, Integer> info);

    /*发现列表*/
    @GET("api/v1/discover/recommend")
    Observable<HttpResult<String>> obtainDiscoveryList(@QueryMap Map<String, String> info);

    /*挑战列表*/
    @GET("api/v1/media/battles")
    Observable<HttpResult<String>> obtainBattleList(@QueryMap Map<String, String> info);

    /*参与列表*/
    @GET("api/v1/battle/{id}/videos")
    Observable<HttpResult<BaseModel>> obtainBattleVideoList(@Path("id") String id, @QueryMap Map<String, String> info);

    /*推荐好友*/
    @GET("api/v1/me/friend/recommend")
    Observable<HttpResult<List<AddFriendsBean>>> obtainRecommendUsers(@Query("pagesize") int pageSize);

    /*搜索用户*/
    @GET("api/v1/user/search")
    Observable<HttpResult<String>> obtainSearchUserLisst(@QueryMap Map<String, String> info);
}
