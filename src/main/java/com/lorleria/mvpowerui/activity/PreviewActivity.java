/*
 * Hosts the preview screen in full screen: onCreate registers for PreviewEvent, lets an optional
 * interceptor from MVUConfigure stop creation, then builds a PreviewFragment from the intent's
 * "createInfo" and the costar launch flag. New intents, touches, permission results and back
 * presses are relayed to that fragment while it exists. Each window focus gain enters sticky
 * immersive mode when a software navigation bar is detected, and onDestroy notifies the
 * interceptor before dropping the event subscription.
 */
package com.lorleria.mvpowerui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerui.R;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.lorleria.mvpowerui.publish.external_impl.MVUPreviewActivityCreateInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUPreviewActivityInterceptor;

import java.lang.reflect.Method;

import io.reactivex.disposables.Disposable;
import unnamed.EventBusManager;
import unnamed.PreviewEvent;
import unnamed.PreviewFragment;

public class PreviewActivity extends FragmentActivity {

    private View decorView;
    private PreviewFragment previewFragment;
    private Disposable eventSubscription;

    /**
     * Static, so every instance shares it; only an onCreate that gets past the interceptor
     * rewrites it, and an absent extra sets it to false.
     */
    public static boolean launchedFromCostar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_mvupreview);

        // Kept for hideSystemUi, which runs on later focus changes.
        decorView = getWindow().getDecorView();

        // Registration happens before the interceptor check, so it applies even when creation is
        // intercepted. The subscription is kept so that onDestroy can dispose it.
        eventSubscription = EventBusManager.getInstance().register(PreviewEvent.class, this);

        MVUPreviewActivityInterceptor interceptor = null;
        try {
            interceptor = MVUConfigure.getInstance().getSupportCenter().getPreviewActivityInterceptor();
            if(interceptor != null) {
                // A false return ends onCreate here: previewFragment stays null, so the relays
                // below do nothing and back falls to the default handling.
                if(!interceptor.onInterceptCreate(this)) {
                    return;
                }
            }
        } catch (MVEException e) {
            // An MVEException from the lookup is only logged, and creation continues as if there
            // were no interceptor.
            e.printStackTrace();
        }

        MVUPreviewActivityCreateInfo createInfo =
                getIntent().getParcelableExtra("createInfo");
        launchedFromCostar = getIntent().getBooleanExtra("EXTRA_IS_LAUNCH_COSTAR", false);
        previewFragment = new PreviewFragment();

        Bundle extras = new Bundle();
        extras.putParcelable("createInfo", createInfo);
        extras.putBoolean("EXTRA_IS_LAUNCH_COSTAR", launchedFromCostar);
        previewFragment.setArguments(extras);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // replace clears any fragment already in the container before adding this one.
        fragmentTransaction.replace(R.id.rl_content_fragment, previewFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MVUPreviewActivityCreateInfo createInfo =
                intent.getParcelableExtra("createInfo");
        if(createInfo != null && previewFragment != null) {
            // Forwarded only when both the info and the fragment exist; a missing "sourceFrom"
            // gives 0.
            int sourceFrom = intent.getIntExtra("sourceFrom", 0);
            previewFragment.onNewCreateInfo(createInfo, sourceFrom);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied on each focus gain rather than once in onCreate.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        // 存在虚拟导航栏时进入沉浸模式
        if (Build.VERSION.SDK_INT >= 19 && hasNavigationBar()){
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE  //保持布局稳定
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN       //内容延伸到状态栏下方
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION   //隐藏虚拟导航栏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);  //粘性沉浸模式
        }
    }

    /**
     * No super call, so nothing is written to outState, including fragment state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private boolean hasNavigationBar() {
        Resources rs = getResources();
        // getIdentifier returns 0 when the resource is missing, leaving hasNav false before the
        // override check.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties.get is static and is reached by reflection. "1" forces no bar and
            // "0" forces a bar; any other value, or any exception, keeps the resource answer.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (previewFragment != null){
            // The fragment gets a null view; returning false means the activity never reports the
            // touch as consumed.
            previewFragment.onTouch(null, event);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (previewFragment != null){
            previewFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // previewFragment is null when the interceptor stopped creation.
        if(previewFragment == null) {
            super.onBackPressed();
        } else {
            previewFragment.handleBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        MVUPreviewActivityInterceptor interceptor = null;
        try {
            interceptor = MVUConfigure.getInstance().getSupportCenter().getPreviewActivityInterceptor();
            if(interceptor != null) {
                // The interceptor is notified before super.onDestroy; an MVEException is only
                // logged.
                interceptor.onInterceptDestroy(this);
            }
        } catch (MVEException e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // eventSubscription is set in onCreate before the interceptor check, so it holds the
        // registration even when creation was intercepted.
        EventBusManager.getInstance().unsubscribe(eventSubscription);
    }
}
