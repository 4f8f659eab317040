/*
 * A share toggle and Weibo poster for a live stream, built as a RelativeLayout. The toggle is
 * selected while the stored Weibo token expiry lies in the future; otherwise a tap opens
 * WBAuthActivity with isBind, and its broadcast reaches bindReceiver, which logs in (member type
 * 0) or binds the account, then selects the toggle. Sharing goes through ensureShareData, which
 * fetches the ShareBean, then the app config (filling the static livePlayUrl and downloadUrl),
 * then posts through WeiboShareTask. Each async callback re-enters ensureShareData to take the
 * next step. The context must be an Activity.
 */
package com.yixia.xkxlibrary.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.xkxlibrary.R;
import com.yixia.xkxlibrary.activity.third.WBAuthActivity;
import com.yixia.xkxlibrary.bean.ShareBean;
import com.yixia.xkxlibrary.bean.VideoSizeBean;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.garvoza.base.bean.APPConfigBean;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.MemberBean;

import unnamed.ToastUtils;
import unnamed.AppConfigTask;
import unnamed.WeiboBindTask;
import unnamed.ShareInfoTask;
import unnamed.LoginTask;
import unnamed.WeiboShareTask;
import unnamed.LoadingDialog;
import unnamed.DiskCacheManager;

public class LiveShareView extends RelativeLayout {
    /**
     * Static and shared by every instance: getConfig writes it and shareToWeibo reads it.
     */
    public static String livePlayUrl;
    public static String downloadUrl;
    /**
     * Takes two arguments in order: the ShareBean weibo text, then the formatted suffix.
     */
    public static String shareTextFormat = "";
    private Button shareButton;
    private ImageView sinaIcon;
    private TextView statusText;
    private LiveBean liveBean;
    private Bitmap coverBitmap;
    private APPConfigBean configBean;
    private VideoSizeBean sizeBean;
    private ShareBean shareBean;
    private Activity activity;
    /**
     * Counts ensureShareData calls since the last share; once it passes 5 it is never reset.
     */
    private int retryCount;

    public LiveShareView(Context context) {
        super(context);
        init(context);
    }

    public LiveShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The cast throws if the view is inflated with a non-Activity context.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.view_live_share, this);
        initViews();
        setupReceiver();
    }

    public void setLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
    }

    private void initViews() {
        sinaIcon = (ImageView) findViewById(R.id.sina);
        shareButton = (Button) findViewById(R.id.btn_shareweibo);
        statusText = (TextView) findViewById(R.id.tv);
        // Expiry is scaled by 1000 and compared in milliseconds, e.g. 1,700,000,000 becomes
        // 1,700,000,000,000 ms and must exceed the current time.
        if (MemberBean.getInstance().getWeibo_expiretime() * 1000L - new Date().getTime() > 0) {
            setSelect(true);
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a selected toggle only deselects it and leaves the token alone; an
                // unselected toggle reselects when the token is still valid and starts
                // authorization otherwise.
                if (shareButton.isSelected()) {
                    setSelect(false);
                } else {
                    if (MemberBean.getInstance().getWeibo_expiretime() * 1000L - new Date().getTime() > 0) {
                        setSelect(true);
                    } else {
                        startWeiboAuth();
                    }
                }
            }
        });
    }

    private void setupReceiver() {
        registerBindReceiver();
    }


    private void registerBindReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yixia.live.bindweibo");
        // On Android 13 and later the flag keeps other apps' broadcasts out; WBAuthActivity sends
        // with setPackage, so its broadcast still arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(bindReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(bindReceiver, intentFilter);
        }
    }

    private void startWeiboAuth() {
        Intent intent = new Intent(getContext(), WBAuthActivity.class);
        // isBind makes WBAuthActivity broadcast the token; the result is handled by bindReceiver,
        // not by an activity result.
        intent.putExtra("isBind", true);
        getContext().startActivity(intent);
    }

    public void setCoverBitmap(String coverUrl) {
        if (coverUrl != null) {
            // A cached file is decoded when one exists, otherwise the launcher icon is used; a
            // null URL keeps the previous bitmap.
            File file = DiskCacheManager.getInstance().getDiskCache().getFile(coverUrl);
            if (file != null) {
                coverBitmap = BitmapFactory.decodeFile(file.getPath());
            } else {
                coverBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            }
        }
    }


    public LiveBean getLiveBean() {
        return liveBean;
    }

    public VideoSizeBean getSizeBean() {
        return sizeBean;
    }

    // Loads missing share data step by step, then shares; gives up after five attempts without a
    // share, and each share starts the count again
    public void ensureShareData() {
        // Normal trace: call 1 fetches the ShareBean, call 2 (from its callback) fetches config,
        // call 3 shares and resets the count to 0.
        retryCount++;
        if (retryCount <= 5) {
            if (shareBean == null) {
                // setLiveBean must have been called first, since the scid comes from liveBean.
                requestShareBean(liveBean.getScid());
            } else {
                if (configBean == null) {
                    getConfig();
                } else {
                    retryCount = 0;
                    shareToWeibo();
                }
            }
        }
    }

    public static String formatShareText(String nickName, String sharedCoverText) {
        return String.format(shareTextFormat, nickName, sharedCoverText);
    }

    public void requestShareBean(String liveId) {
        // The dialog is dismissed in onFinish on both outcomes.
        final LoadingDialog dialog = new LoadingDialog(getContext());
        dialog.setMessage("");
        dialog.show();
        new ShareInfoTask() {
            @Override
            public void onFinish(boolean success, String message, ShareBean shareBean) {
                dialog.dismiss();
                if (success) {
                    LiveShareView.this.shareBean = shareBean;
                    ensureShareData();
                } else {
                    // A failure is shown but not retried; only a later external call to
                    // ensureShareData tries again.
                    ToastUtils.show(activity, message + "");
                }
            }
        }.start(liveId);
    }

    private void getConfig() {
        new AppConfigTask() {
            @Override
            public void onFinish(boolean success, String message, APPConfigBean config) {
                super.onFinish(success, message, config);
                // On failure or a null config the chain stops silently and configBean stays null.
                if (success && config != null) {
                    configBean = config;
                    livePlayUrl = configBean.getLive_play_url();
                    if (livePlayUrl != null) {
                        // A "{scid}" placeholder becomes %s for String.format, e.g. "play/{scid}"
                        // with scid abc gives "play/abc".
                        if (livePlayUrl.contains("{scid}")) {
                            livePlayUrl = livePlayUrl.replace("{scid}", "%s");
                        }
                        livePlayUrl = String.format(livePlayUrl, liveBean.getScid());
                    }
                    downloadUrl = configBean.getDownload_url();
                    ensureShareData();
                }
            }
        }.start();
    }

    private void bindFromIntent(Intent intent) {
        // These extras are the strings WBAuthActivity put into its broadcast.
        String openid = intent.getStringExtra("openid");
        String token = intent.getStringExtra("token");
        String refreshtime = intent.getStringExtra("refreshtime");
        String refreshToken = intent.getStringExtra("refreshtoken");
        final LoadingDialog dialog = new LoadingDialog(getContext());
        dialog.setMessage("");
        dialog.show();
        // loginAndBind takes ownership of the dialog and dismisses it when login finishes.
        loginAndBind(dialog, openid, token, LoginTask.LoginPlatform.WEI_BO, refreshtime, refreshToken);
    }

    private void bindMember(Intent intent) {
        final LoadingDialog dialog = new LoadingDialog(getContext());
        dialog.setMessage("");
        dialog.show();
        new WeiboBindTask() {
            @Override
            public void onFinish(boolean result, String errMsg, MemberBean memberBean) {
                dialog.dismiss();
                if (result) {
                    setSelect(true);
                } else {
                    ToastUtils.show(getContext(), errMsg);
                }
            }
        }.start(MemberBean.getInstance().getMemberid() + "", intent.getStringExtra("openid"), intent.getStringExtra("token"),
                intent.getStringExtra("refreshtoken"), intent.getStringExtra("refreshtime"));
    }

    public Button getButton() {
        return shareButton;
    }

    /**
     * A field initializer runs before the constructor body, so this is already set when init
     * registers it.
     */
    private final BroadcastReceiver bindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yixia.live.bindweibo".equals(intent.getAction())) {
                // Type 0 logs in with the Weibo token; every other type binds Weibo to the current
                // member.
                if (MemberBean.getInstance().getType() == 0) {
                    bindFromIntent(intent);
                } else {
                    bindMember(intent);
                }
            }
        }
    };

    private void shareToWeibo() {
        // The suffix resource receives the play and download URLs, and the result becomes the
        // second argument of shareTextFormat.
        String format = getResources().getString(R.string.xktv_share_weibo_suffix_txt, livePlayUrl, downloadUrl);
        postToWeibo(formatShareText(shareBean.getWeibo(), format), getContext(), true, liveBean.getScid());
    }

    /**
     * Static so it can post without a view; the token comes from the MemberBean singleton, not
     * from the caller.
     */
    public static void postToWeibo(final String shareText, final Context context, boolean setLoc, String scid) {
        new WeiboShareTask() {
            @Override
            public void onResponse(String result) {
                if (context != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        // A response with created_at counts as a posted status; any other JSON is
                        // treated as a failure.
                        boolean hasCreateTime = jsonObj.has("created_at");
                        if (hasCreateTime) {
                            // The success toast appears only when the share dialog was on top and
                            // has been closed.
                            if (closeShareDialogIfTop(context)) {
                                ToastUtils.show(context, "已分享到微博");
                            }
                        } else {
                            // An expired stored token gets the rebind prompt; otherwise the
                            // failure is reported as a repeated share.
                            if (MemberBean.getInstance().getWeibo_expiretime() * 1000L < new Date().getTime()) {
                                ToastUtils.show(context, "微博授权已过期，请重新绑定");
                            } else {
                                ToastUtils.show(context, "您刚已经分享过，请稍候再试");
                            }
                        }

                    } catch (JSONException e) {
                        // Unparseable responses are only logged, with no toast.
                        e.printStackTrace();
                    }
                }
            }
        }.start(MemberBean.getInstance().getWeibo_token(), shareText, setLoc, scid);
    }

    public static boolean closeShareDialogIfTop(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, so the check applies to the foreground activity alone.
        final List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        boolean shareSucces = false;
        if (runningTaskInfos.size() > 0) {
            if ("com.yixia.live.activity.ShareDialogActivity".equals(runningTaskInfos.get(0).topActivity
                    .getClassName())) {
                ((Activity) context).finish();
                shareSucces = true;
            }
        }
        return shareSucces;
    }

    private void loginAndBind(final LoadingDialog dialog, String openid, String token, LoginTask.LoginPlatform platform, String refreshtime, String refreshToken) {
        new LoginTask() {
            @Override
            public void onFinish(boolean success, String msg, MemberBean member) {
                dialog.dismiss();
                if (success) {
                    // The member is stored before the toggle is selected; a failed login leaves
                    // the toggle unchanged with no message.
                    MemberBean.login(member);
                    setSelect(true);
                }
            }
        }.start(openid, token, platform.ordinal(), LoginTask.LoginMode.LOGIN, refreshtime, refreshToken);
    }

    private void setSelect(boolean selected) {
        shareButton.setSelected(selected);
        // The status text is set selected on every call, whatever the argument.
        statusText.setSelected(true);
        sinaIcon.setSelected(selected);
    }
}
