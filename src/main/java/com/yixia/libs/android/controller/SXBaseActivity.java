/*
 * Base activity that fixes the startup order and wires shared chrome. onCreate runs onPreCreate,
 * builds the loading dialog, looks up the top navigation views, then setupContent, loadData and
 * bindListeners, which call the older init hooks, and finally pushes the activity onto
 * ActivityStack. As a request listener it shows the loading dialog through its handler when a
 * request starts and dismisses it directly when one finishes. onDestroy removes the activity from
 * the stack, drops pending messages and closes the dialog; helpers replace fragments and pop
 * activities by class.
 */
package com.yixia.libs.android.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.game.UMGameAgent;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.R;

import unnamed.ActivityStack;
import unnamed.LoadingDialog;

/**
 * 应用内部Activity基类
 */
public abstract class SXBaseActivity extends AppCompatActivity implements
        SXBaseDataRequest.SXBaseDataRequestListener ,View.OnClickListener {

    protected Context context = this;
    protected Activity activity = this;

    protected ImageButton leftImageButton;
    protected ImageButton rightImageButton;
    protected Button leftButton;
    protected Button rightButton;
    protected TextView titleView;
    /**
     * Created in onCreate and used without a null check by showLoading, dismissLoading and
     * onDestroy, so an override of createLoadingDialog must return a dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * 当前标题
     */
    protected String title;
    /**
     * 消息处理中心
     */
    protected Handler handler = new ActivityMessageHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog and the navigation lookup, so a layout set here is found by the
        // initTopNavigation call that follows.
        onPreCreate(savedInstanceState);

        context = this;

        // 初始化Loading
        loadingDialog = createLoadingDialog();

        // Looks the nav views up in whatever layout is set by now; with none set, every nav field
        // stays null until initView repeats the lookup.
        initTopNavigation();

        // 界面装配

        setupContent();

        // 刷新数据
        loadData();

        // 绑定监听
        bindListeners();

        // 压栈
        pushActivityToStack(this);

        UMGameAgent.init(this);
    }

    public void onPreCreate(Bundle savedInstanceState) {
    }

    /**
     * 界面装配，和一些UI事件绑定放在这里
     */
    protected void setupContent() {
        // Screens written against the older hooks set their layout and views in these.
        initView();
        afterInitView();
        initContext(context);
        initText();
    }

    /**
     * UI控件和手势动作
     */
    protected void bindListeners() {
        initListener();
    }

    /**
     * 刷新数据
     */
    protected void loadData() {
        // Runs before bindListeners in onCreate, so initData is called before initListener.
        initData();
    }

    /** Looks the nav bar up again in the layout that the subclass has just set. */
    protected void initView() {
        initTopNavigation();
    }

    protected void afterInitView() {
    }

    protected void initContext(Context context) {
    }

    protected void initText() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    /** Called after a sign-in returns; screens that show the login state refresh it here. */
    protected void refreshLoginState(Context context) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
        onResumeChanged(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
    }

    protected void onResumeChanged(boolean resume) {

    }

    /**
     * 初始化标题栏
     */
    protected void initTopNavigation() {
        // Each of the five ids sets its field to the found view or to null, so a repeated lookup
        // after a layout change clears references to views that are gone.
        if (null != findViewById(R.id.ibt_top_nav_left)) {
            leftImageButton = findViewById(R.id.ibt_top_nav_left);
        } else {
            leftImageButton = null;
        }

        if (null != findViewById(R.id.bt_top_nav_left)) {
            leftButton = findViewById(R.id.bt_top_nav_left);
        } else {
            leftButton = null;
        }

        if (null != findViewById(R.id.ibt_top_nav_right)) {
            rightImageButton = findViewById(R.id.ibt_top_nav_right);
        } else {
            rightImageButton = null;
        }

        if (null != findViewById(R.id.bt_top_nav_right)) {
            rightButton = findViewById(R.id.bt_top_nav_right);
        } else {
            rightButton = null;
        }

        if (null != findViewById(R.id.tv_top_nav_title)) {
            titleView = findViewById(R.id.tv_top_nav_title);
        } else {
            titleView = null;
        }

        // The left image button is not given this listener here; its click goes to onLeftNavClick
        // via showLeftImageButton. The other three buttons route to onClick, which does nothing
        // until a subclass overrides it.
        if (null != leftButton) {
            leftButton.setOnClickListener(this);
        }

        if (null != rightImageButton) {
            rightImageButton.setOnClickListener(this);
        }

        if (null != rightButton) {
            rightButton.setOnClickListener(this);
        }

        // 栈中已有Activity时显示返回按键并加上点击事件
        showLeftImageButton();
    }

    protected LoadingDialog createLoadingDialog() {
        return new LoadingDialog(activity);
    }

    protected void updateTitle(String title) {
        this.title = title;
        if (null != titleView) {
            titleView.setText(this.title);
        }
    }

    class ActivityMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            SXBaseActivity.this.dispatchMessage(msg);
        }
    }

    /**
     * An override that skips super loses the request-started case. The show arrives here through
     * the handler, which is created with the activity on the main thread, so the dialog is shown
     * on that thread's looper.
     */
    protected void dispatchMessage(Message msg) {
        if (!isFinishing()) {
            switch (msg.what) {
                case 65537: { // 请求开始：显示加载框
                    if (isFinishing()) {
                        return;
                    }
                    showLoading(context);
                    break;
                }
            }
        }
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
        if (!isFinishing()) {
            handler.sendEmptyMessage(65537);
        }
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        // Dismissal is not posted through the handler, unlike the start in requestDidStarted.
        dismissLoading();
    }

    /**
     * The context argument is not used; the dialog is shown only while the activity is not
     * finishing and not already showing it.
     */
    public void showLoading(Context context) {
        if (!isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    protected void hideLoading() {
        dismissLoading();
    }

    protected void dismissLoading() {
        if (!isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Activity的退出
     */
    public void showLeftImageButton() {

        // The push at the end of onCreate comes after this check, so on the first lookup the
        // current activity is not yet counted; with an empty stack the button keeps its layout
        // visibility and gets no click listener.
        if (null != leftImageButton) {
            if (0 < ActivityStack.getInstance().size()) {
                leftImageButton.setVisibility(View.VISIBLE);
                leftImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onLeftNavClick(view);
                    }
                });
            }
        }
    }

    /**
     * Default back action pops this activity through ActivityStack; override to change what the
     * left nav button does.
     */
    protected void onLeftNavClick(View view) {
        popActivity(this);
    }

    /**
     * Activity入栈
     */
    public void pushActivityToStack(Activity activity) {
        ActivityStack.getInstance().push(activity);
    }

    /**
     * Activity退栈
     */
    public void popActivity(Activity activity) {
        ActivityStack.getInstance().pop(activity);
    }

    /**
     * 指定弹回关闭
     */
    public void popToTheActivity(Class clazz) {
        // A null class means this activity's own class.
        clazz = (null != clazz ? clazz : getClass());
        ActivityStack.getInstance().popTo(clazz);
    }

    /**
     * @param filterActivity 例外activity
     */
    public void popClsssActivitys(Class clazz, Activity filterActivity) {
        clazz = (null != clazz ? clazz : getClass());
        ActivityStack.getInstance().popClassActivities(clazz, filterActivity);
    }

    public void getClsssActivitys(Class clazz) {
        clazz = (null != clazz ? clazz : getClass());
        ActivityStack.getInstance().find(clazz);
    }

    /**
     * Activity全部退栈,离开当前
     */
    public void popAllActivity() {
        ActivityStack.getInstance().clear();
    }

    /**
     * 销毁，同时退出栈管理
     */
    @Override
    protected void onDestroy() {
        // dismissLoading does nothing once isFinishing is true, so the dialog is dismissed
        // directly here; removing messages first stops a queued request-started message from
        // showing it again.
        super.onDestroy();
        popActivity(this);
        removeMessages();
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 清除绑定到当前环境的Message
     */
    public void removeMessages() {
        // Passing null removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    protected boolean replaceFragmentSync(final Fragment fragment, int containerId) {
        boolean result = false;
        try {
            // executePendingTransactions runs the committed replace right away, so the fragment is
            // attached when this returns true; any exception, including one from that call, gives
            // false.
            if (replaceFragment(fragment, containerId)) {
                getSupportFragmentManager().executePendingTransactions();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    protected boolean replaceFragment(final Fragment fragment, int containerId) {
        boolean result = false;
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(containerId, fragment);
            // commitAllowingStateLoss lets the commit go through after the state is saved, at the
            // cost of the change being lost if the activity is later restored.
            fragmentTransaction.commitAllowingStateLoss();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
