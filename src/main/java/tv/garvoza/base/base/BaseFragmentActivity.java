/*
 * Base for fragment-hosting screens. onCreate sets the layout, styles the status bar, hides the
 * action bar, titles the optional header, then runs the subclass hooks in a fixed order. It also
 * registers on the event bus, notifies the analytics helper and adds itself to ActivityTracker;
 * onDestroy undoes the bus and tracker steps. Bus events close the screen on ids 4003 and 512 and
 * on logout or exit. A direct-invite event opens the invite dialog unless settings or the top
 * screen block it. A static field makes sure each posted invite is handled by only one live
 * screen.
 */
package tv.garvoza.base.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.yixia.base.bean.event.SystemEventBean;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import tv.garvoza.base.bean.DirectBean;
import tv.garvoza.base.bean.event.EventBusBean;
import com.yixia.xlibrary.view.HeaderView;
import tv.garvoza.library.R;

import unnamed.ActivityTracker;
import unnamed.EventBusHelper;
import unnamed.RomUtil;
import unnamed.StatusBarUtil;
import org.greenrobot.eventbus.Subscribe;

/**
 * fragment activity base
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate before notifyUmengActivityCreate, which passes it to the analytics
     * helper.
     */
    protected Activity activity;
    /**
     * Null when the layout has no R.id.header_view, so callers must check before use.
     */
    protected HeaderView headerView;
    /**
     * Last direct-invite event taken, so one post is handled by only one live screen.
     */
    private static DirectBean lastDirectBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById and initViews, or the header and the subclass
        // views are not found.
        super.setContentView(getLayoutId());
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#121314"));
        }
        setLightStatusBar();
        // Hidden because screens use their own HeaderView in place of the AppCompat action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        activity = this;
        headerView = findViewById(R.id.header_view);
        if (null != headerView) {
            headerView.setTitle(getHeaderTitle());
        }
        // Order matters: views exist before initData fills them, and listeners attach last.
        initViews();
        initData();
        initListeners();
        // Registration lets the three @Subscribe handlers receive posts; onDestroy unregisters
        // before super to avoid leaking this screen.
        EventBusHelper.getInstance().register(this);
        notifyUmengActivityCreate();
        ActivityTracker.add(this);
    }

    protected void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (RomUtil.supportsStatusBarLightMode()) {
                StatusBarUtil.setStatusBarLightMode(getWindow(), true);
            }
        }
    }

    /**
     * get Layout Id
     */
    protected abstract int getLayoutId();

    /**
     * get Header's title
     */
    protected abstract String getHeaderTitle();

    /**
     * init Views
     */
    protected abstract void initViews();

    /**
     * init Data
     */
    protected abstract void initData();

    /**
     * init Listeners
     */
    protected abstract void initListeners();

    public abstract void onClick(View view);

    /**
     * Finishes the screen, typically used as a back button's onClick target in layouts.
     */
    public void onBreakClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so no event reaches a destroyed screen.
        EventBusHelper.getInstance().unregister(this);
        ActivityTracker.remove(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusBean event) {
        // Both ids 4003 and 512 close the screen; any other id is ignored.
        if (event.getId() == 4003) {
            finish();
        } else if (event.getId() == 512) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemEventBean event) {
        if (event.getAction() == SystemEventBean.Action.LOGOUT || event.getAction() == SystemEventBean.Action.EXIT) {
            // 退出登录或退出时，关闭该Activity
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Drops the saved fragment state, so after process restore the activity does not
            // recreate old fragments and subclasses must build them again.
            outState.putParcelable("android:support:fragments", null);
        }
    }

    /**
     * Every registered screen gets the same posted object; since lastDirectBean is static and
     * compared by reference, only the first screen acts on it. A new post with equal content is
     * still handled because it is a new object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DirectBean directBean) {
        if (directBean == lastDirectBean) {
            return;
        }
        lastDirectBean = directBean;
        SharedPreferences directSP = getSharedPreferences("directSP", MODE_PRIVATE);
        // Invites are accepted by default when the preference was never written; video playback
        // defaults to not playing.
        boolean isAcceptInvtie = directSP.getBoolean("isAcceptInvite", true);
        if (!isAcceptInvtie) {
            return;
        }
        boolean isVideoPlay = directSP.getBoolean("isVideoPlay", false);
        if (isVideoPlay) {
            return;
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the most recent task to decide whether an invite may interrupt
        // it.
        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
        ComponentName topActivity = info.get(0).topActivity;
        if (topActivity.getClassName().equals("tv.garvoza.publish.activity.RecordActivity")) {
            return;
        }
        // When the invite dialog is already on top, id 1024 is posted first, and a new dialog is
        // still started below.
        if (topActivity.getClassName().equals("com.yixia.live.view.profession.DirectActivityDialog")) {
            EventBusHelper.getInstance().post(new EventBusBean(1024, ""));
        }
        if (topActivity.getClassName().equals("tv.garvoza.play.activity.VideoPlayActivity")) {
            return;
        }
        boolean isDirectRecord = directSP.getBoolean("isDirectRecord", false);
        Intent intent = new Intent();
        intent.setClassName(BaseFragmentActivity.this, "com.yixia.live.view.profession.DirectActivityDialog");
        intent.putExtra("directBean", directBean);
        // isCenter is the inverse of the stored isDirectRecord flag, false by default, so the
        // dialog is centered by default.
        intent.putExtra("isCenter", !isDirectRecord);
        startActivity(intent);
        // Zero animations make the dialog appear without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 通过反射通知UmengUtil页面已创建
     */
    private void notifyUmengActivityCreate() {
        // Uses reflection so this module does not link against the helper class. Any exception,
        // including a missing class or method, is ignored and the call becomes a no-op.
        try {
            Class<?> cls = Class.forName("com.yixia.live.utils.third.UmengUtil");
            if (cls == null) {
                return;
            }
            Method onActivityCreate = cls.getMethod("onActivityCreate", new Class[]{Context.class});
            if (onActivityCreate == null) {
                return;
            }
            onActivityCreate.invoke(null, new Object[]{activity});
        } catch (Exception e) {
        }
    }

}
