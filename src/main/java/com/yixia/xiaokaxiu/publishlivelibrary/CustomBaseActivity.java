/*
 * Base for screens that require the member to have an icon: without one, onCreate forwards the
 * same intent to ChangeIconActivity and finishes. Otherwise it sets the layout and paints the
 * status bar on Lollipop and later. It then fills the header title and runs initViews, initData
 * and initOther in that order. Last, it registers for event-bus events and reports creation to an
 * optional analytics helper found by reflection.
 */
package com.yixia.xiaokaxiu.publishlivelibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.yixia.xlibrary.view.HeaderView;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.bean.event.EventBusBean;

import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

public abstract class CustomBaseActivity extends Activity {

    public Activity activity;

    protected HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The redirect reuses this activity's own intent, so extras such as "topic" reach
        // ChangeIconActivity.
        if(TextUtils.isEmpty(MemberBean.getInstance().getIcon())){
            //跳转到创建头像页面
            startActivity(getIntent().setClass(activity,ChangeIconActivity.class));
            finish();
        }else {
            super.setContentView(getLayoutId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#121314"));
            }
            // The header is optional; layouts without header_view simply get no title.
            headerView = (HeaderView) findViewById(com.yixia.xlibrary.R.id.header_view);

            if (headerView != null) {
                headerView.setTitle(getTitleText());
            }
            initViews();
            initData();
            initOther();
            // Registration follows the init hooks; onDestroy unregisters before the superclass
            // teardown.
            EventBusHelper.getInstance().register(this);
            notifyUmengActivityCreate();
        }
    }

    public void onBreakClick(View v) {
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusBean event) {
        // Event ids 4003 and 512 both close the screen; other ids are ignored.
        if (event.getId() == 4003 ) {
            finish();
        } else if(event.getId() == 512){
            finish();
        }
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
    public void onDestroy() {
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }
    /**
     * 通知U盟的统计工具类，activity已经创建
     */
    private void notifyUmengActivityCreate(){
        // The helper is looked up by name at runtime, so it is not needed at compile time. If the
        // class or method is missing, or the call throws, the exception is swallowed and nothing
        // happens.
        try {
            Class<?> umengUtil = Class.forName("com.yixia.live.utils.third.UmengUtil");
            if (umengUtil != null) {
                Method method = umengUtil.getMethod("onActivityCreate", Context.class);
                if (method != null) {
                    method.invoke(null,activity);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 设置布局文件
     */
    public abstract int getLayoutId();

    /**
     * 设置标题
     */
    public abstract String getTitleText();

    /**
     * 控件初始化
     */
    public abstract void initViews();

    /**
     * 数据初始化
     **/
    public abstract void initData();

    /**
     * 事件绑定等其他操作
     */
    public abstract void initOther();

    /**
     * 监听器点击事件
     */
    public abstract void onClick(View v);
}
