/*
 * Shows a share popup pinned to the top of the window whenever a local "NOTIFICATION_SHARE"
 * broadcast reaches an activity that extends this class while that activity is in front. The
 * receiver passes the broadcast intent to showSharePop, which builds the popup in
 * createPopupWindow and staggers its items in animatePopupItem. The same intent is reused when an
 * item is clicked. Handler message 1 hides the popup after mAutoHideTime; touches cancel the timer
 * and restart it, and an upward swipe dismisses the popup early. The window goes full screen while
 * the popup shows, and every close path restores the state held in fullScreenRequest.
 */
package com.yixia.xiaokaxiu.controllers.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yixia.commonlib.R;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.publish.SVEConfigure;
import com.yixia.xiaokaxiu.view.SharePopLayout;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DensityUtils;
import unnamed.StatusBarUtils;
import unnamed.BitmapUtils;
import unnamed.ActivityInitializer;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分享弹窗的公共基类
 */

public abstract class SXBaseShareActivity extends SXBaseActivity {
    /**
     * 分享布局
     */
    private PopupWindow mPopupWindow;
    /**
     * 接收分享请求
     */
    private BroadcastReceiver mShareReceiver;
    /**
     * 当前是否为全屏
     */
    protected boolean currentFullScreen = false;
    /**
     * 要求全屏
     */
    private boolean fullScreenRequest = false;
    /**
     * 自动隐藏时间
     */
    private int mAutoHideTime = 6000;
    /**
     * 分享布局高度
     */
    private int mPopugWindowHeight;
    /**
     * 含有分享信息的viewGroup
     */
    private ViewGroup mItemLayout;
    /**
     * 左右滑动显示每个item的scrollView
     */
    private HorizontalScrollView mScrollView;
    /**
     * 整个弹窗的根部局
     */
    private SharePopLayout mSharePopLayout;
    /**
     * 截图,右上方显示的小图片
     */
    private Bitmap bitmap;
    /**
     * 整个弹窗左部分,外层是scrollView
     */
    private RelativeLayout mLeftLayout;
    /**
     * Latest non-null model received on the event bus; it is attached to the intent, or passed to
     * the listener, when an item is clicked.
     */
    private ShareModel mShareModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Popup height in pixels, also used as the swipe-dismiss distance; for example, at density
        // 3 this is 270 px.
        mPopugWindowHeight = DensityUtils.dipToPx(this, 90);
        // 注册分享广播监听
        registerShareReceiver();

        ActivityInitializer.init(this);
    }

    /**
     * 处理handler的消息, 消息1为自动隐藏分享弹窗<br/>
     */
    @Override
    public void dispatchMessage(Message msg) {
        // Message 1 is queued by showSharePop and by the touch listeners with a delay of
        // mAutoHideTime (6000 ms); any other message is left to the base class.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1:
                // Safe to run after the popup is already gone, because dismissSharePop checks for
                // null and for isShowing.
                dismissSharePop();
                break;
        }
    }

    /**
     * 注册分享广播监听
     */
    protected void registerShareReceiver() {

        // Registered through LocalBroadcastManager, so only broadcasts sent inside this process
        // reach it; onDestroy unregisters it.
        mShareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                // Checked again even though the IntentFilter already limits the action, so any
                // other intent delivered here is ignored.
                if (!"NOTIFICATION_SHARE".equals(intent.getAction())) {
                    return;
                }
                // 如果程序已经推到后台或者当前Activity已经被覆盖则不弹出分享
                if (!isAppForgroud(SXBaseShareActivity.this) || !isTopActivity(SXBaseShareActivity.this, SXBaseShareActivity.this.getClass().getName())) {
                    return;
                }
                // 微信朋友圈交给后台分享界面处理
                boolean isWeixinCircle = intent.getBooleanExtra("shareWeixinCircle", false);
                // For the WeChat moments case no popup is built; the broadcast intent itself is
                // re-addressed to BackgroundShareActivity and started with all its extras.
                if (isWeixinCircle) {
                    intent.setClassName(SXBaseShareActivity.this, "com.yixia.xiaokaxiu.controllers.activity.video.BackgroundShareActivity");
                    startActivity(intent);
                } else {
                    showSharePop(intent);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mShareReceiver, new IntentFilter("NOTIFICATION_SHARE"));
    }

    /**
     * 判断指定Activity是否位于栈顶
     */
    public static boolean isTopActivity(Context context, String cmdName) {
        // Only the foremost task is examined, so this is true only when that task's top activity
        // has exactly the fully qualified name passed in.
        List<ActivityManager.RunningTaskInfo> tasksInfo = getRunningTask(context, 1);
        for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {
            Log.d("SystemUtils", "isTopActivity:" + taskInfo.topActivity.getClassName() + "|" + cmdName);
            if (taskInfo.topActivity.getClassName().equals(cmdName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断应用程序是否在前台<br/>
     * <p/>
     * <p/>
     * 需要权限
     * <p/>
     * <code><uses-permission android:name="android.permission.GET_TASKS"/></code>
     */
    public static boolean isAppForgroud(Context context) {

        // A null context yields false; otherwise the package of the top activity in the foremost
        // task is compared, ignoring case, with this app's package.
        if (context != null) {
            // 获取正在运行的activity,获取当前运行的Activity所在的程序包名
            List<ActivityManager.RunningTaskInfo> runningTasksInfo = getRunningTask(context, 1);
            // 如果当前最前的Activity的package包名称在包含在当前应用中,则表明是自己的应用程序显示在最上面
            if (context.getPackageName().equalsIgnoreCase(runningTasksInfo.get(0).topActivity.getPackageName())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 需要权限
     * <p/>
     * <code> <uses-permission android:name="android.permission.GET_TASKS"/></code>
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTask(Context context, int num) {
        // Stays null when the context is null; a non-null context queries ActivityManager for the
        // single foremost running task.
        List<ActivityManager.RunningTaskInfo> runningTasksInfo = null;
        if (context != null) {
            // 获取正在运行的activity
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            runningTasksInfo = activityManager.getRunningTasks(1);
        }
        return runningTasksInfo;
    }

    /**
     * 是否全屏
     */
    protected void setFullScreen(boolean full) {
        // The requested state is stored first so that every dismiss path can restore it later; the
        // window flags change here only while the popup is showing.
        fullScreenRequest = full;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            applyFullScreen(true);
        }
    }

    /**
     * 设置窗口全屏状态点<br/>
     */
    @SuppressWarnings("deprecation")
    private void applyFullScreen(boolean full) {
        // SDK 4.4及以上通过全屏标识实现
        if (Build.VERSION.SDK_INT >= 19  ) {
            // On API 19 and above, full-screen mode is switched through window flags, and
            // currentFullScreen is updated only on this branch.
            if (getWindow() == null) {
                return;
            }
            currentFullScreen = full;
            if (full) {
                // 隐藏状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                if (null != handler) {
                    // Restoring the status bar is delayed by 800 ms when a handler exists; without
                    // one, the flags change right away.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // 显示状态栏
                            Window window = getWindow();
                            // SUPPRESS CHECK: avoid NPE
                            if (getWindow() != null) {
                                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                            }
                        }
                    }, 800);
                } else {
                    // 显示状态栏
                    Window window = getWindow();
                    if (window != null) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                    }
                }
            }
        } else {
            // 小于4.4的版本通过window的高度实现
            int _h = fullScreenRequest ? 0 : StatusBarUtils.getStatusBarHeight(this);
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.update(0, _h, -1, mPopugWindowHeight);
            }
        }

    }

    /**
     * 返回键点击时,如果有分享界面,则取消此次分享
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is consumed, and only while the popup is showing: the
        // requested full-screen state is restored and the popup is closed instead of leaving the
        // activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
                applyFullScreen(fullScreenRequest);
                mPopupWindow.dismiss();
                mPopupWindow = null;
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private void showSharePop(final Intent intent) {
        // Any popup already showing is closed first, so at most one popup is open and each
        // broadcast rebuilds it from its own intent.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        createPopupWindow(intent);
        // 弹出层显示时全屏
        applyFullScreen(true);
        int sysHeight = StatusBarUtils.getStatusBarHeight(this);
        // The popup sits below the status bar only on API below 19 when full screen was not
        // requested; in every other case it goes at y 0.
        if ((Build.VERSION.SDK_INT >= 19) || fullScreenRequest) {
            sysHeight = 0;
        }
        mPopupWindow.showAtLocation(getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.TOP, 0, sysHeight);

        // 分享item动画
        animatePopupItem(intent);

        // 超过自动消失时间后隐藏弹窗
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, mAutoHideTime);
    }

    /**
     * 分享item动画<br>
     */
    private void animatePopupItem(final Intent intent) {
        if (mItemLayout == null) {
            return;
        }
        for (int i = 0, size = mItemLayout.getChildCount(); i < size; i++) {
            final View item = mItemLayout.getChildAt(i);
            // A zero-duration set places each item at its starting offset right away: item i moves
            // up by i times 45 px and becomes transparent.
            AnimatorSet _hideSet = new AnimatorSet();
            item.setAlpha(0f);
            int _h = i * -45;
            // translateY
            ObjectAnimator _translateYAnim = ObjectAnimator.ofFloat(item, "translationY", 0, _h);
            _translateYAnim.setDuration(0);
            // alpha
            ObjectAnimator _alpahAnim = ObjectAnimator.ofFloat(item, "alpha", 1f, 0f);
            _alpahAnim.setDuration(0);
            _hideSet.play(_translateYAnim).with(_alpahAnim);
            _hideSet.start();

            // 动画集合set

            AnimatorSet set = new AnimatorSet();

            // translateY
            ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(item, "translationY", _h, 0);
            translateYAnim.setDuration(300);
            translateYAnim.setStartDelay(i * 100 + 300);
            // alpha
            ObjectAnimator alpahAnim = ObjectAnimator.ofFloat(item, "alpha", 0f, 1f);
            alpahAnim.setDuration(300);

            set.play(translateYAnim).with(alpahAnim);
            // 插值器
            set.setInterpolator(new AccelerateInterpolator());
            set.start();

            // 点击item后执行分享
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag read from the view identifies which share target was chosen.
                    final String tag = (String) item.getTag();
                    // The two project types are checked separately. XIAOKAXIU forwards the share
                    // to BackgroundShareActivity and closes the popup, while VALVIVIO hands the
                    // model and tag to the configured listener.
                    if (SVEConfigure.getInstance().getProjectType() == SVEConfigure.ProjectType.XIAOKAXIU) {
                        if (mShareModel != null) {
                            // The intent is the original broadcast intent, so its extras,
                            // including share_cover, travel to BackgroundShareActivity together
                            // with the model and the tag.
                            intent.putExtra("share_model", mShareModel);
                        }
                        intent.putExtra("tag", (String) item.getTag());
                        intent.setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.video.BackgroundShareActivity");
                        startActivity(intent);
                        dismissSharePop();
                    }
                    // In this project type the popup stays open after the click; it closes later
                    // through the timer, a swipe, Back or the close button.
                    if (SVEConfigure.getInstance().getProjectType() == SVEConfigure.ProjectType.VALVIVIO) {
                        SVEConfigure.getInstance().getShareListener().onShareItemClick(mShareModel, tag);
                    }
                }

            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareModel shareModel) {
        // A null event is ignored, so the previously stored model is kept.
        if (shareModel == null) {
            return;
        }

        mShareModel = shareModel;
    }

    /**
     * @param intent 因为点击item之后需要startActivity(intent)
     */
    private void createPopupWindow(final Intent intent) {
        // The layout is inflated anew for each popup, so every field that holds a view from it is
        // replaced on each call.
        mSharePopLayout = (SharePopLayout) getLayoutInflater().inflate(R.layout.share_pop_window, null, false);

        mPopupWindow = new PopupWindow(mSharePopLayout, ViewGroup.LayoutParams.MATCH_PARENT, mPopugWindowHeight);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 通知结束发布页面
                EventBusHelper.getInstance().post("finish_publish_fragment");
            }
        });
        mPopupWindow.setAnimationStyle(R.style.AnimationFade);
        initViews();
        final View layout = mSharePopLayout.findViewById(R.id.content);

        // 设置图片截图
        String path = intent.getExtras().getString("share_cover");
        if (!TextUtils.isEmpty(path)) {
            ImageView imageView = (ImageView) mSharePopLayout.findViewById(R.id.share_image);
            // The decoded bitmap is kept in a field so that onDestroy can recycle it.
            bitmap = BitmapUtils.decodeFile(path);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        // 关闭按钮
        Button closeBtn = (Button) mSharePopLayout.findViewById(R.id.share_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharePop();
            }
        });

        // 分享的view
        mItemLayout = (ViewGroup) mSharePopLayout.findViewById(R.id.item_layout);
        mLeftLayout = (RelativeLayout) mSharePopLayout.findViewById(R.id.left_layout);

        // 手指 左右滑动,弹窗在延迟消失
        mScrollView = (HorizontalScrollView) mSharePopLayout.findViewById(R.id.scrollView);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false below lets the HorizontalScrollView still scroll; this listener
                // only pauses the timer while a finger is down and restarts the full delay on
                // release.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时取消自动消隐消息
                        if (handler.hasMessages(1)) {
                            handler.removeMessages(1);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 手指离开屏幕,弹窗重新做自动消隐时间延迟
                        if (handler.hasMessages(1)) {
                            handler.removeMessages(1);
                        }
                        handler.sendEmptyMessageDelayed(1, mAutoHideTime);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Read here only for the log line; the swipe listener reads the layout params again on
        // every event.
        final AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) layout.getLayoutParams();
        Log.i(getClass().getName(), " params.y1111->" + params.y);

        // 上下滑动,消隐弹层
        mSharePopLayout.setAheadOnTouchEvent(new SharePopLayout.AheadTouchListener() {
            int moveDelta;

            @Override
            public boolean onTouch(MotionEvent ev) {
                final AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) layout.getLayoutParams();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // The down event has no break and falls through to the move step, where
                        // moveDelta is 0 because downRawY was just set to the same value.
                        mSharePopLayout.downRawY = (int) ev.getRawY();
                        // 点击了屏幕,消隐消息仍存在,消除消息
                        if (handler.hasMessages(1)) {
                            handler.removeMessages(1);
                        }
                    case MotionEvent.ACTION_MOVE:
                        moveDelta = (int) ev.getRawY() - mSharePopLayout.downRawY;
                        // Only upward travel is applied: a move is accepted only while the offset
                        // stays negative, and downRawY is then reset so each event adds just its
                        // new delta. A drag below the resting position leaves the offset
                        // unchanged.
                        if ((params.y + moveDelta) < 0) {
                            params.y += moveDelta;
                            layout.setLayoutParams(params);
                            mSharePopLayout.downRawY = (int) ev.getRawY();
                        }
                        layout.setLayoutParams(params);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 上移距离超过弹窗高度的1/2,则弹窗消隐
                        // 否则弹窗归位并发送自动消隐的消息
                        if (Math.abs(params.y) > mPopugWindowHeight / 2) {
                            params.y = -mPopugWindowHeight;
                            layout.setLayoutParams(params);
                            // The current window is captured so that the delayed runnable
                            // dismisses the popup that was swiped, even if mPopupWindow is
                            // replaced within the 50 ms.
                            final PopupWindow popup = mPopupWindow;
                            layout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popup.dismiss();
                                    applyFullScreen(fullScreenRequest);
                                }
                            }, 50);

                        } else {
                            params.y = 0;
                            layout.setLayoutParams(params);
                        }
                        // 手指离开屏幕,弹窗重新做自动消隐时间延迟
                        if (handler.hasMessages(1)) {
                            handler.removeMessages(1);
                        }
                        handler.sendEmptyMessageDelayed(1, mAutoHideTime);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void initViews() {

    }

    private void dismissSharePop() {
        // The full-screen state is restored before the showing check, so this call also resets the
        // window when no popup is open.
        applyFullScreen(fullScreenRequest);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 回收bitmap资源
        if (bitmap != null) {
            // The screenshot is recycled only here, when the activity is destroyed, and the popup
            // is closed before the receiver from onCreate is removed.
            bitmap.recycle();
            bitmap = null;
        }
        dismissSharePop();
        // 取消分享广播监听
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mShareReceiver);

    }

}
