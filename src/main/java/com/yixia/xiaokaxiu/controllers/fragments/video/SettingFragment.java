/*
 * Drives the account settings screen. initViews reads the stored login member, wires the two
 * switches, the option dialogs, cache handling and a hidden multi-tap diagnostic, and registers
 * with the event bus. loadData then starts independent server requests for the download, comment
 * and message settings, the app version and member details; each callback updates only its own
 * row. Weibo, phone and zhifubao binding state lives in the row texts and in zhifubaoBindState,
 * and is refreshed by bus events and the presenter callback. Cache work runs on background threads
 * and reports back through a main-thread Handler; onDestroyView cancels the stored requests and
 * onDestroy unregisters from the bus.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.kyleduo.switchbutton.SwitchButton;
import com.sensetime.sensear.SenseArMaterialService;
import com.lorleria.mvpowerlibrary.wrapper.MVEPermissionManager;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.yixia.account.bean.YXSocialBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.account.bean.response.YXAccountDetailBean;
import com.yixia.res.FacesResUtils;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.login.BindingPhoneActivity;
import com.yixia.xiaokaxiu.controllers.activity.login.BindingZhiFuBaoActivity;
import com.yixia.xiaokaxiu.controllers.activity.login.ChangeBindingZFBActivity;
import com.yixia.xiaokaxiu.controllers.activity.login.ShowBindingPhoneActivity;
import com.yixia.xiaokaxiu.controllers.activity.setting.HeimingdanListActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.SettingActivity;
import com.yixia.xiaokaxiu.model.CommentSettingModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.MessageSettingModel;
import com.yixia.xiaokaxiu.model.VideoDownLoadModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.PrefsStore;
import unnamed.CacheUtils;
import unnamed.AppPreferences;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.CacheSizeUtils;
import unnamed.ClipboardUtils;
import unnamed.ToastUtils;
import unnamed.DeviceUtil;
import unnamed.UserSession;
import unnamed.ShareTextBuilder;
import unnamed.MemberUpdateListener;
import unnamed.LogoutHelper;
import unnamed.DownloadHelper;
import unnamed.CommentSettingDialog;
import unnamed.FullScreenSettingDialog;
import unnamed.UnbindConfirmDialog;
import unnamed.ConfigManager;
import unnamed.MemberPresenter;
import unnamed.AppInfo;
import unnamed.VersionCheckRequest;
import unnamed.MessageSettingSaveRequest;
import unnamed.GetMessageSettingRequest;
import unnamed.CommentSettingSaveRequest;
import unnamed.CommentSettingRequest;
import unnamed.DownloadSettingSaveRequest;
import unnamed.DownloadSettingRequest;
import unnamed.BaseFragment;
import unnamed.SituationHelper;
import unnamed.LoadingDialog;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import com.jakewharton.rxbinding2.view.RxView;
import unnamed.AccountService;

/**
 * Receives member refreshes from MemberPresenter through MemberUpdateListener; only
 * onMemberUpdated does any work.
 */
public class SettingFragment extends BaseFragment implements MemberUpdateListener {
    /**
     * 微博
     */
    private static SsoHandler ssoHandler;
    /**
     * Holds the last token handed to WeiboAuthListener.onSuccess; being static like ssoHandler, it
     * is shared by every instance of this fragment.
     */
    private static Oauth2AccessToken weiboToken;
    @BindView(R.id.weibo_layout)
    RelativeLayout mBindWeiboLayout;
    @BindView(R.id.bind_phone_layout)
    RelativeLayout mBindPhoneLayout;
    @BindView(R.id.black_list_layout)
    RelativeLayout mBlackListLayout;
    @BindView(R.id.change_situation_layout)
    RelativeLayout mChangeSituationLayout;
    @BindView(R.id.full_screen)
    View mFullScreenLayout;
    @BindView(R.id.full_screen_txt)
    TextView mFullScreenTxt;
    @BindView(R.id.clean_cache_layout)
    RelativeLayout mCleanCacheLayout;
    @BindView(R.id.comment_layout)
    RelativeLayout mCommentLayout;
    @BindView(R.id.comment_txt)
    TextView mCommentTxt;
    @BindView(R.id.logout_layout)
    RelativeLayout mLogoutLayout;
    @BindView(R.id.tv_tip_txt)
    TextView mVersionBottomTxt;
    @BindView(R.id.weibo_txt)
    TextView mWeiboTxt;
    @BindView(R.id.phone_txt)
    TextView mBindPhoneTxt;
    @BindView(R.id.zhifubao_txt)
    TextView mBindZhifubaoTxt;
    @BindView(R.id.download_switch)
    SwitchButton mDownLoadSwitch;
    @BindView(R.id.cache_left_txt)
    TextView mCacheLeftTxt;
    @BindView(R.id.version_txt)
    TextView mVersionTxt;
    @BindView(R.id.message_switch)
    SwitchButton mMessageSwitch;
    @BindView(R.id.version_layout)
    RelativeLayout mVersionLayout;
    @BindView(R.id.message_tip_layout)
    RelativeLayout mMessageTipLayout;
    @BindView(R.id.tv_user_id)
    TextView mUserIdTxt;
    @BindView(R.id.push_token_info)
    View mPushTokenInfo;
    /**
     * Passed to bindWeibo and stored in WeiboAuthListener; onSuccess binds the account only when
     * its stored code equals this value (0x10001, that is 65537).
     */
    public final int requestCodeWeibo = 0x10001;
    private MemberModel member;
    private Activity activity;
    private MemberPresenter presenter;
    private JsonElement versionInfo;
    private SituationHelper situationHelper;
    private CommentSettingDialog commentDialog;
    private FullScreenSettingDialog fullScreenDialog;
    private UnbindConfirmDialog weiboUnbindDialog;
    private UnbindConfirmDialog phoneUnbindDialog;
    private String mobile;
    /**
     * 0 means no phone bound, 1 means phone bound but no zhifubao account, 2 means both; written
     * by refreshZhifubaoBinding and the String event handler, read by onZhifubaoClick to choose
     * the next screen.
     */
    private int zhifubaoBindState = 0;
    private String userId;

    private GetMessageSettingRequest messageSettingRequest;
    private MessageSettingSaveRequest messageSaveRequest;
    private CommentSettingRequest commentSettingRequest;
    private DownloadSettingRequest downloadSettingRequest;
    private DownloadSettingSaveRequest downloadSaveRequest;
    private VersionCheckRequest versionRequest;
    private CommentSettingSaveRequest commentSaveRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initViews() {
        // Enables both onEventMainThread subscribers; it is paired with the unregister call in
        // onDestroy.
        EventBusHelper.getDefault().register(this);
        activity = getActivity();
        // May be null when no member is stored under KEY_LOGIN_USER, in which case showUserInfo
        // leaves the phone and id rows untouched.
        member = AppPreferences.getInstance().getObject("KEY_LOGIN_USER",MemberModel.class);
        presenter = new MemberPresenter();
        situationHelper = new SituationHelper(activity);
        // 预下载设置
        mDownLoadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change is sent to the server at once; a failed save only shows the
                // response error and leaves the switch where the user put it.
                saveDownloadSetting(isChecked);
            }
        });
        mMessageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveMessageSetting(isChecked);
            }
        });

        // Only non-release builds expose the row that opens the situation popup.
        if (!ConfigManager.getInstance().isReleaseMode()) {
            mChangeSituationLayout.setVisibility(View.VISIBLE);
        }
        else {
            mChangeSituationLayout.setVisibility(View.GONE);
        }

        // This static value is shared with the full-screen dialog handler below: "0" shows the
        // waterfall label, and any other value shows the full-screen label.
        String screenType = ShareTextBuilder.recommendListType;
        if (screenType.equals("0")) {
            mFullScreenTxt.setText(R.string.waterfall_flow_play);
        } else {
            mFullScreenTxt.setText(R.string.full_screen_play);
        }
        // The bottom tip row always shows the version text supplied by the Application instance.
        mVersionBottomTxt.setText(Application.getInstance().getVersionText());
        // 多次连续点击后显示推送信息
        Observable<Object> pushTokenObservable = RxView.clicks(mPushTokenInfo).share();
        // share() lets one click stream feed both the buffer and its own debounce, so each burst
        // of taps ends after 600 ms without a click and arrives as one list; for example, 9 taps
        // each less than 600 ms apart give a list of 9, which passes the size > 8 test, while 8
        // taps do nothing.
        pushTokenObservable
                .buffer(pushTokenObservable.debounce(600, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleClicks((List)o);
                    }
                    public void handleClicks(List<Object> objects) throws Exception {
                        if (objects.size() > 8) {
                            // Both values default to an empty string, so the dialog still opens
                            // when nothing has been stored under these keys.
                            final String platform = PrefsStore.getInstance().getString("PUSH_PLATFORM", "");
                            final String token = PrefsStore.getInstance().getString("PUSH_TOKEN", "");
                            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity(), R.style.dialog);
                            dlg.setMessage("platform = " + platform + "\ntoken = " + token);
                            dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the token is copied to the clipboard, not the platform
                                    // shown above it.
                                    ClipboardManager cmb = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText(null, token);
                                    cmb.setPrimaryClip(clip);

                                    dialog.dismiss();
                                }
                            });
                            dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dlg.show();
                        }
                    }
                });

        //清除缓存用
        handler = new Handler() {
            // The handler is created before loadCacheSizeTask starts because that task posts its
            // result through it.
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 100 is sent only by clearCacheTask; the row is reset to "0 KB" without
                // measuring again, and cacheDialog is the dialog that cleanCache opened.
                if (msg.what == 100) {
                    mCacheLeftTxt.setText("0 KB");
                    cacheDialog.dismiss();
                    ToastUtils.show(activity.getApplicationContext(), SettingFragment.this.getResources().getString(R.string.setting_clean_cache_ok));
                }
            }
        };
        // Cache size is measured off the main thread; the result reaches mCacheLeftTxt through
        // handler.post.
        new Thread(loadCacheSizeTask).start();

        // 微博解绑
        weiboUnbindDialog = new UnbindConfirmDialog();
        weiboUnbindDialog.setOnConfirmListener(new UnbindConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                unbindWeibo();
            }
        });

        // 手机号解绑
        phoneUnbindDialog = new UnbindConfirmDialog();
        phoneUnbindDialog.setOnConfirmListener(new UnbindConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming does not unbind anything here; it opens ShowBindingPhoneActivity with
                // the current mobile, taken from the last showUserInfo or member event.
                Intent unbindPhoneintent = new Intent(activity, ShowBindingPhoneActivity.class);
                unbindPhoneintent.putExtra("MOBILE_NUMBER", mobile);
                startActivity(unbindPhoneintent);
            }
        });

        // 评论设置
        commentDialog = new CommentSettingDialog();
        commentDialog.setOnCommentSelectedListener(new CommentSettingDialog.OnCommentSelectedListener() {
            @Override
            public void onCommentSelected(String type) {
                // The comment row changes only after the save request succeeds, inside
                // saveCommentSetting.
                saveCommentSetting(type);
            }
        });
        // 全屏
        fullScreenDialog = new FullScreenSettingDialog();
        fullScreenDialog.setOnFullScreenSelectedListener(new FullScreenSettingDialog.OnFullScreenSelectedListener() {
            @Override
            public void onFullScreenSelected(String type) {

                // "1" selects full screen and any other type selects the waterfall; the choice
                // goes into the static field, used for the label, and into preferences as an int,
                // and the bus post then tells other subscribers.
                if (type.equals("1")) {
                    mFullScreenTxt.setText(R.string.full_screen_play);
                    ShareTextBuilder.recommendListType = "1";
                    AppPreferences.getInstance().put("KEY_RECOMMEND_LIST_TYPE",1);
                } else {
                    mFullScreenTxt.setText(R.string.waterfall_flow_play);
                    ShareTextBuilder.recommendListType = "0";
                    AppPreferences.getInstance().put("KEY_RECOMMEND_LIST_TYPE",0);
                }
                EventBusHelper.getDefault().post("FULL_SCREEN_SWITCH_CLICK");
            }
        });
        // Fills the phone and user-id rows from the stored member; the weibo row is filled later,
        // when the presenter calls onMemberUpdated.
        showUserInfo(member);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        // The network loads run concurrently and finish in any order, because each callback
        // touches only its own row; refreshZhifubaoBinding reads UserSession directly and needs no
        // request.
        loadDownloadSetting();
        // The presenter reports back through this fragment's MemberUpdateListener methods.
        presenter.loadMember(String.valueOf(UserSession.getMemberId()), this);
        loadCommentSetting();
        checkAppVersion();
        refreshZhifubaoBinding();
        loadMessageSetting();
    }

    @OnClick({R.id.iv_back, R.id.user_id_layout, R.id.weibo_layout,
            R.id.bind_phone_layout, R.id.bind_zhifubao_layout,
            R.id.black_list_layout, R.id.change_situation_layout,
            R.id.full_screen_type_layout, R.id.clean_cache_layout,
            R.id.comment_layout, R.id.version_layout,
            R.id.logout_layout})
    void clickEvent(View view) {
        // Every id listed in the annotation is handled by one case below.
        switch (view.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.user_id_layout:
                // userId is set only by showUserInfo, so it stays null if that method returned
                // early.
                ClipboardUtils.copy(activity, userId);
                break;
            case R.id.weibo_layout:
                onWeiboClick();
                break;
            case R.id.bind_phone_layout:
                onPhoneClick();
                break;
            case R.id.bind_zhifubao_layout:
                onZhifubaoClick();
                break;
            case R.id.black_list_layout:
                Intent i = new Intent(activity, HeimingdanListActivity.class);
                startActivity(i);
                activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                break;
            case R.id.change_situation_layout:
                situationHelper.showPopup(mChangeSituationLayout);
                break;
            case R.id.full_screen_type_layout:
                // The host activity must be a SettingActivity for this cast and for the other
                // dialog cases.
                fullScreenDialog.show(((SettingActivity) activity).getSupportFragmentManager(), "");
                break;
            case R.id.clean_cache_layout:
                cleanCache();
                break;
            case R.id.comment_layout:
                commentDialog.show(((SettingActivity) activity).getSupportFragmentManager(), "");
                break;
            case R.id.version_layout:
                // versionInfo is non-null only when checkAppVersion received update data;
                // otherwise the tap just shows the newest-version toast.
                if (versionInfo != null) {
                    DownloadHelper helper = new DownloadHelper();
                    helper.showUpdate(activity, versionInfo.getAsJsonObject());
                    break;
                }
                ToastUtils.show(activity, R.string.is_newest_version);
                break;
            case R.id.logout_layout:
                showLogoutDialog(activity);
                break;
        }
    }

    // 手机信息更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberModel member) {
        // The event carries the updated member; a null event changes nothing.
        if (member != null) {
            mobile = member.getMobile();
            if (TextUtils.isEmpty(mobile)) {
                mBindPhoneTxt.setText(R.string.unbind_text);
            } else {
                // Numbers shorter than 11 characters return here, leaving the phone row and the
                // stored member unchanged.
                int count = mobile.length();
                if(count<11)
                    return;
                // Keeps the first three and last four characters, so "12345678901" becomes
                // "123****8901".
                mBindPhoneTxt.setText(mobile.substring(0, 3) + "****" + mobile.substring(count - 4));
            }
            // Re-reads the stored login member and copies only the mobile onto it, then saves it
            // through UserSession when its memberid is positive and the Application instance
            // exists.
            this.member = AppPreferences.getInstance().getObject("KEY_LOGIN_USER",MemberModel.class);
            if(this.member != null && this.member.memberid > 0L){
                this.member.setMobile(member.getMobile());
                if(Application.getInstance() != null) {
                    UserSession.saveMember(this.member);
                }
            }
        }
    }

    //支付宝绑定成功信息获取
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // The two checks are independent: a zhifubao success sets state 2 and shows the masked
        // account when it is not empty, and a mobile success sets state 1.
        if("BindingZFBSUCCESS".equals(event)) {
            zhifubaoBindState = 2;
            String account = UserSession.getAlipayAccount();
            if(!TextUtils.isEmpty(account))
                mBindZhifubaoTxt.setText(DeviceUtil.maskText(account));
        }
        if("BindingMOBILESUCCESS".equals(event)) {//绑定手机成功
            zhifubaoBindState = 1;
        }
    }

    /**
     * "2" means no one may comment, "1" means strangers may not, and any other value allows
     * everyone; the method returns when the view is not bound.
     */
    private void setCommentSetting(String type) {
        if (mCommentTxt == null)
            return;
        if (type.equals("2"))
            mCommentTxt.setText(R.string.forbid_everyone_comment);
        else if (type.equals("1"))
            mCommentTxt.setText(R.string.forbid_stranger_comment);
        else
            mCommentTxt.setText(R.string.allow_everyone_comment);
    }

    private void loadDownloadSetting() {
        downloadSettingRequest = new DownloadSettingRequest();
        downloadSettingRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                // A failed or empty response leaves both the switch and the stored preference as
                // they were.
                if (!response.isSuccess()) {
                    return;
                }
                VideoDownLoadModel downLoadModel = (VideoDownLoadModel) response.responseData;
                if (downLoadModel == null) {
                    return;
                }
                // The server value is stored as a string, and is_download 0 turns the switch on;
                // for example, is_download 1 unchecks it.
                AppPreferences.getInstance().put(ShareTextBuilder.KEY_DOWNLOAD_SETTING, ConvertUtils.intToString(downLoadModel.getIs_download()));
                mDownLoadSwitch.setChecked(downLoadModel.getIs_download() == 0);
            }

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }
        }).execute();
    }

    private void saveDownloadSetting(boolean isDownload) {
        // The server value is the inverse of the switch: checked sends "0" and unchecked sends
        // "1", matching loadDownloadSetting.
        String loadSetting = "1";
        if (isDownload)
            loadSetting = "0";
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("is_download", loadSetting);
        downloadSaveRequest = new DownloadSettingSaveRequest();
        downloadSaveRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (!response.isSuccess()) {
                    response.showError(activity.getApplicationContext());
                    return;
                }
            }

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }
        }, queryParams).execute();
    }

    private void checkAppVersion(){
        // Builds from these two sources skip the check, so versionInfo stays null and mVersionTxt
        // keeps its layout text.
        if("google_play".equals(AppInfo.getAppFrom()) || "google".equals(AppInfo.getAppFrom()))
            return;
        versionRequest = new VersionCheckRequest();
        versionRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                // A failed request and a successful one with no data both show the newest-version
                // text in color4; only non-null data shows the new-version text in color2.
                if(request.isResponseSuccess()) {
                    versionInfo = (JsonElement)response.responseData;
                    if(versionInfo != null) {
                        mVersionTxt.setText(getString(R.string.new_version_exist));
                        mVersionTxt.setTextColor(getResources().getColor(R.color.color2));
                    }else {
                        mVersionTxt.setText(getString(R.string.is_newest_version));
                        mVersionTxt.setTextColor(getResources().getColor(R.color.color4));
                    }
                }else {
                    mVersionTxt.setText(getString(R.string.is_newest_version));
                    mVersionTxt.setTextColor(getResources().getColor(R.color.color4));
                }
            }

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }
        }).execute();
    }

    private void loadCommentSetting() {
        // The request is sent with an empty parameter map.
        Map<String, String> queryParams = new HashMap<String, String>();
        commentSettingRequest = new CommentSettingRequest();
        commentSettingRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (!response.isSuccess()) {
                    return;
                }
                // The instanceof test guards the cast of responseData to CommentSettingModel.
                if (request instanceof CommentSettingRequest) {
                    CommentSettingModel commentModel = (CommentSettingModel) response.responseData;
                    if (commentModel != null) {
                        setCommentSetting(ConvertUtils.intToString(commentModel.getMember_comment()));
                    }
                }
            }

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }
        }, queryParams).execute();
    }

    /**
     * type is final so the callback can apply the same value once the server accepts it.
     */
    private void saveCommentSetting(final String type) {
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("member_comment", type);
        commentSaveRequest = new CommentSettingSaveRequest();
        commentSaveRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (!response.isSuccess()) {
                    // On failure the row keeps its old text and only a toast is shown.
                    ToastUtils.show(activity, "设置失败");
                    return;
                }
                setCommentSetting(type);
            }

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }
        }, queryParams).execute();
    }

    private void refreshZhifubaoBinding() {
        // phone actually holds the account from getAlipayAccount; the bound mobile is checked
        // first, so an account without a mobile still gives state 0.
        String phone = UserSession.getAlipayAccount();
        if (!TextUtils.isEmpty(UserSession.getMobile())) {      //判断是否绑定手机号
            if (!TextUtils.isEmpty(phone)) {            //判断是否绑定支付宝
                zhifubaoBindState = 2;
                mBindZhifubaoTxt.setText(DeviceUtil.maskText(phone));
            } else {
                zhifubaoBindState = 1;
                mBindZhifubaoTxt.setText(R.string.unbind_text);
            }
        } else {
            zhifubaoBindState = 0;
            mBindZhifubaoTxt.setText(R.string.unbind_text);
        }
    }

    /**
     * Assigned in initViews and used by both cache runnables.
     */
    private Handler handler;
    private LoadingDialog cacheDialog;
    /**
     * Runs on a worker thread started by cleanCache: it deletes the xiaokaxiu directory on
     * external storage, clears the material cache when that service exists, and deletes the
     * FacesRes files.
     */
    Runnable clearCacheTask = new Runnable() {
        public void run() {
            DeviceUtil.deleteDir(Environment
                    .getExternalStorageDirectory()
                    + "/xiaokaxiu");
            SenseArMaterialService senseArMaterialService = SenseArMaterialService.shareInstance();
            if (senseArMaterialService != null) {
                senseArMaterialService.clearCache(activity);
            }
            FacesResUtils.deleteFacesResFile("FacesRes", activity);
            if (handler != null)
                handler.sendEmptyMessageDelayed(100, 600);
            // Non-release builds also call CacheUtils.clearAll, after the completion message has
            // already been scheduled.
            if (!ConfigManager.getInstance().isReleaseMode())
                CacheUtils.clearAll();
        }
    };

    private void cleanCache() {
        // Without write permission this only requests it and returns; the clean starts only on a
        // tap made while permission is held.
        if (!MVEPermissionManager.checkPermission(activity, MVEPermissionManager.PermissionType.WriteExternalCard)) {
            MVEPermissionManager.requestPermission(activity, MVEPermissionManager.PermissionType.WriteExternalCard);
            return;
        }
        // The dialog is created and shown before the worker starts, so the handler's dismiss call
        // finds it in cacheDialog.
        cacheDialog = new LoadingDialog(activity);
        cacheDialog.setCancelable(true);
        cacheDialog.init();
        cacheDialog.setTitle(R.string.setting_clean_cache);
        cacheDialog.setCancelable(false);
        cacheDialog.showFor(getActivity());
        new Thread(clearCacheTask).start();
    }

    Runnable loadCacheSizeTask = new Runnable() {
        @Override
        public void run() {
            // Skips measuring when the activity is gone or finishing.
            if(activity == null || activity.isFinishing()) return;
            final String cacheSize = CacheSizeUtils.getCacheSize(activity);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null size or an unbound view leaves the row unchanged.
                    if (cacheSize != null && mCacheLeftTxt != null) {
                        mCacheLeftTxt.setText(cacheSize);
                    }
                }
            });
        }
    };

    // Logout confirm dialog
    private void showLogoutDialog(Context context) {
        // Confirming sets RESULT_OK, finishes the activity and then logs out through LogoutHelper;
        // cancelling only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.dialog);
        dialog.setMessage("确定退出登录?");
        dialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                        LogoutHelper.logout(activity);
                    }
                });
        dialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                    }
                });
        dialog.show();
    }

    private void onWeiboClick() {
        // The row text is the binding state: the unbind string means not bound, and any other
        // text, such as a nickname, opens the unbind confirmation.
        if (mWeiboTxt.getText().toString().equals(activity.getString(R.string.unbind_text))) {
            //点击未绑定时响应进行绑定
            bindWeibo(requestCodeWeibo);
        }
        else {
            //已绑定时点击，进行确认解绑
            weiboUnbindDialog.show(((SettingActivity) activity).getSupportFragmentManager(), "");
        }
    }

    private void onPhoneClick() {
        // Same text-as-state rule as the weibo row: the unbind string opens BindingPhoneActivity,
        // and a masked number opens the unbind confirmation.
        if (mBindPhoneTxt.getText().toString().equals(activity.getString(R.string.unbind_text))) {
            Intent intent = new Intent(activity, BindingPhoneActivity.class);
            intent.putExtra("FROM_SETTING", "FROM_SETTING");
            startActivity(intent);
        } else {
            phoneUnbindDialog.show(((SettingActivity) activity).getSupportFragmentManager(), "");
        }
    }

    /**
     * A null member leaves every row unchanged.
     */
    private void showUserInfo(MemberModel member) {
        if (member == null) {
            return;
        }
        mobile = member.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            mBindPhoneTxt.setText(R.string.unbind_text);
        } else {
            int count = mobile.length();
            // A mobile shorter than 11 characters returns before the user-id row is set.
            if(count < 11){
                return;
            }
            mBindPhoneTxt.setText(mobile.substring(0, 3)
                    + "****" + mobile.substring(count - 4));
        }
        // The id comes from the field this.member rather than the parameter; initViews passes that
        // same field.
        this.userId = String.valueOf(this.member.getMemberid());
        mUserIdTxt.setText(this.userId);

    }

    /**
     * The app link is used when the weibo app is installed, and the H5 link otherwise; an empty
     * link marks the row as unbound, and any other value loads the account nickname.
     */
    private void showWeiboInfo(MemberModel member) {
        if (member != null && member.getWeibo_link() != null) {
            MemberModel.WeiBoLink weiBoLink = member.getWeibo_link();
            String url = weiBoLink.getH5_link();
            if (WbSdk.isWbInstall(this.activity)) {
                url = weiBoLink.getApp_link();
            }
            if (TextUtils.isEmpty(url)) {
                mWeiboTxt.setText(R.string.unbind_text);
            } else {
                loadWeiboAccount();
            }
        }

    }

    /**
     * Bind weibo
     *
     * @param requestCode. bind request code
     */
    private void bindWeibo(int requestCode) {
        // Binding requires the weibo app; without it only a toast is shown.
        if (!WbSdk.isWbInstall(this.activity)) {
            ToastUtils.show(this.activity, R.string.text_you_no_install_weibo);
            return;
        }
        MemberModel member = AppPreferences.getInstance().getObject("KEY_LOGIN_USER",MemberModel.class);
        // A stored member with loginType 3 reuses the saved token when it is still valid and skips
        // the authorize flow.
        if (member != null && member.memberid >= 0L
                && member.loginType == 3) {
            Oauth2AccessToken token = AccessTokenKeeper
                    .readAccessToken(this.activity);
            if (token != null && token.isSessionValid()) {
                onWeiboTokenReceived(token);
                return;
            }
        }
        // The authorize result comes back through onActivityResult, which forwards it to this
        // static handler.
        ssoHandler = new SsoHandler(this.activity);
        ssoHandler.authorize(new WeiboAuthListener(requestCode));
    }

    /**
     * Called with a valid weibo token
     *
     * @param token. Oauth2AccessToken
     */
    public void onWeiboTokenReceived(Oauth2AccessToken token) {
        // The token's uid is used as the open id of the social account; a null token is ignored.
        if (token != null) {
            String accessToken = token.getToken();
            String uid = token.getUid();
            bindSocialAccount(uid, accessToken);
        }
    }

    /**
     * Load weibo account detail info
     */
    private void loadWeiboAccount() {
        // On success the weibo row shows the account nickname; on failure the server's error text
        // is shown as a toast.
        AccountService.getInstance().getAccountDetail(UserSession.getMemberId(),
                new ApiCallback.ApiCallbackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        onAccountDetail((YXAccountDetailBean) data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorText) {
                        ToastUtils.show(activity, errorText);
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void onAccountDetail(YXAccountDetailBean detailBean) {
                        mWeiboTxt.setText(detailBean.getNickname());
                    }
                });
    }

    /**
     * Bind a social account.
     *
     * @param openId. open_id of a social account
     * @param accessToken. access_token of social account
     */
    private void bindSocialAccount(String openId, String accessToken) {
        // The second constructor argument is always passed as an empty string.
        YXSocialBean socialBean = new YXSocialBean(openId,
                "", accessToken);
        AccountService.getInstance().bindSocial(socialBean,
                new ApiCallback.ApiCallbackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        onBindResult((YXAccountBean) data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorText) {
                        ToastUtils.show(activity, errorText);
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void onBindResult(YXAccountBean account) {
                        // After a successful bind the nickname is loaded again, so the row leaves
                        // the unbound state.
                        loadWeiboAccount();
                    }
                });
    }

    /**
     * unbind weibo
     */
    private void unbindWeibo() {
        AccountService.getInstance().unbindSocial(new ApiCallback.ApiCallbackListener() {
            @Override
            public void onSuccess(Object data) {
                onUnbindResult((YXAccountBean) data);
            }

            @Override
            public void onFailure(int errorCode, String errorText) {
                ToastUtils.show(activity, errorText);
            }

            @Override
            public void onComplete() {
            }

            public void onUnbindResult(YXAccountBean account) {
                // Resetting the row to the unbind string makes the next tap on onWeiboClick start
                // binding again.
                ToastUtils.show(activity, "解绑成功");
                mWeiboTxt.setText(R.string.unbind_text);
            }

        });
    }

    //绑定支付宝
    private void onZhifubaoClick() {
        // The three states lead to three screens in turn: bind phone, bind zhifubao, change
        // zhifubao; any other value does nothing.
        switch (zhifubaoBindState) {
            case 0:
                // 0-未绑定手机号
                goToBindPhone();
                break;
            case 1:
                // 1-绑定了手机号但是未绑定支付宝
                goToBindZhifubao();
                break;
            case 2:
                // 2-绑定了手机号和支付宝
                goToChangeZhifubao();
                break;
            default:
                break;
        }
    }

    private void goToBindPhone() {
        if(null != activity){
            // Both extras are also sent by goToBindZhifubao, while goToChangeZhifubao sends none.
            Intent intent = new Intent(activity, BindingPhoneActivity.class);
            intent.putExtra("FROM_SETTING", "FROM_SETTING");
            intent.putExtra("IS_BingDingZhiFuBao", true);
            startActivity(intent);
        }
    }

    private void goToBindZhifubao() {
        if(null != activity){
            Intent intent = new Intent(activity, BindingZhiFuBaoActivity.class);
            intent.putExtra("FROM_SETTING", "FROM_SETTING");
            intent.putExtra("IS_BingDingZhiFuBao", true);
            startActivity(intent);
        }
    }

    private void goToChangeZhifubao() {
        if(null != activity){
            Intent intent = new Intent(activity, ChangeBindingZFBActivity.class);
            startActivity(intent);
        }
    }

    private void loadMessageSetting() {
        // The request is sent with an empty parameter map, like loadCommentSetting.
        Map<String, String> queryParams = new HashMap<String, String>();
        messageSettingRequest = new GetMessageSettingRequest();
        messageSettingRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (!response.isSuccess()) {
                    return;
                }
                MessageSettingModel messageSetting = (MessageSettingModel) response.responseData;
                if (messageSetting == null) {
                    return;
                }
                // Only push_fans decides the switch, even though saveMessageSetting writes six
                // flags.
                if (messageSetting.getPush_fans() == 1) {
                    mMessageSwitch.setChecked(true);
                } else {
                    mMessageSwitch.setChecked(false);
                }
            }

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }
        }, queryParams).execute();
    }

    private void saveMessageSetting(Boolean isChecked) {
        // The starting "1" is always overwritten: checked sends "1" and unchecked sends "0".
        String messageType = "1";
        if (isChecked) {
            messageType = "1";
        } else {
            messageType = "0";
        }
        Map<String, String> queryParams = new HashMap<String, String>();
        // All six push flags get the same value, so the one switch turns every kind of message
        // notice on or off together.
        queryParams.put("push_friend", messageType);
        queryParams.put("push_comment", messageType);
        queryParams.put("push_fans", messageType);
        queryParams.put("push_dig", messageType);
        queryParams.put("push_pm", messageType);
        queryParams.put("push_video", messageType);
        messageSaveRequest = new MessageSettingSaveRequest();
        messageSaveRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (!response.isSuccess()) {
                    response.showError(activity.getApplicationContext());
                }
            }

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }
        }, queryParams).execute();
    }


    /**
     * Authorize listener
     */
    class WeiboAuthListener implements WbAuthListener {
        /**
         * Compared with requestCodeWeibo in onSuccess to decide whether the new token is bound to
         * the account.
         */
        private int requestCode;

        /**
         * @param requestCode. weibo auth request code
         */
        WeiboAuthListener(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The token is stored and bound on the UI thread; a token whose session is not valid
            // is kept in weiboToken but is not saved, bound or announced.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    weiboToken = token;
                    if (weiboToken.isSessionValid()) {
                        // 保存 Token
                        AccessTokenKeeper
                                .writeAccessToken(activity.getApplicationContext(), weiboToken);
                        if (requestCode == requestCodeWeibo) {
                            onWeiboTokenReceived(weiboToken);
                        }
                        Toast.makeText(activity,
                                R.string.weibosdk_demo_toast_auth_success,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void cancel() {
            // A cancelled authorize only shows a long toast; the row text is left as it was.
            Toast.makeText(activity,
                    R.string.weibosdk_demo_toast_auth_canceled,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // The SDK's error message is shown after a fixed "Auth exception : " prefix.
            ToastUtils.show(activity, "Auth exception : " + errorMessage.getErrorMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except request code 17 with RESULT_OK is forwarded to the weibo handler,
        // and only when an authorize has created one.
        if (requestCode != 17 || resultCode != Activity.RESULT_OK) {
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the register call in initViews, so no bus events reach this fragment after it
        // is destroyed.
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each request field is cancelled only when it was created; versionRequest stays null on
        // builds that skip the version check.
        presenter.release();
        if(versionRequest != null)
            versionRequest.cancleRequest();
        if (messageSettingRequest != null)
            messageSettingRequest.cancleRequest();
        if (messageSaveRequest != null)
            messageSaveRequest.cancleRequest();
        if (commentSettingRequest != null)
            commentSettingRequest.cancleRequest();
        if (downloadSettingRequest != null)
            downloadSettingRequest.cancleRequest();
        if (downloadSaveRequest != null)
            downloadSaveRequest.cancleRequest();
        if(commentSaveRequest != null)
            commentSaveRequest.cancleRequest();
    }

    @Override
    public void onMemberUpdated(MemberModel member) {
        // Only the weibo row is refreshed from the presenter's member; the phone and id rows keep
        // the values set in initViews or by bus events.
        showWeiboInfo(member);
    }

    @Override
    public void onMemberUpdateStart() {

    }

    @Override
    public void onMemberUpdateFailed(int errorCode) {

    }




}
