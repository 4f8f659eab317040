/*
 * Full-screen, screen-on host that copies the "createInfo" parcelable from its launching intent
 * into a CostarEditFragment's arguments and places that fragment in R.id.ll_content_fragment. It
 * registers itself with EventBusManager for CostarEvent and disposes that subscription in
 * onDestroy.
 */
package com.lorleria.mvpowerui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.lorleria.mvpowerui.R;
import com.lorleria.mvpowerui.publish.external_impl.MVUEditCostarActivityCreateInfo;

import unnamed.CostarEditFragment;
import unnamed.CostarEvent;
import unnamed.EventBusManager;
import io.reactivex.disposables.Disposable;

public class CostarEditActivity extends FragmentActivity{

    private CostarEditFragment costarFragment;
    private Disposable eventSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The window feature and flags above are set before this call, because
        // requestWindowFeature must be called before content is added.
        setContentView(R.layout.activity_costar_edit);

        if (null == costarFragment) {
            costarFragment = new CostarEditFragment();
        }
        // A missing extra gives null here, and it is passed on to the fragment unchecked.
        MVUEditCostarActivityCreateInfo createInfo =
                getIntent().getParcelableExtra("createInfo");
        Bundle extras = new Bundle();
        extras.putParcelable("createInfo", createInfo);
        costarFragment.setArguments(extras);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // replace removes whatever fragment is already in the container; commit is asynchronous,
        // so the fragment attaches later.
        fragmentTransaction.replace(R.id.ll_content_fragment, costarFragment);
        fragmentTransaction.commit();

        // The returned Disposable is kept so onDestroy can dispose it; the null check there covers
        // a destroy before this line ran.
        eventSubscription = EventBusManager.getInstance()
                .register(CostarEvent.class, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != eventSubscription){
            eventSubscription.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first (popping the fragment back stack or finishing), and
        // only afterwards does the fragment get onBackBefore.
        super.onBackPressed();
        if (costarFragment != null){
            costarFragment.onBackBefore();
        }
    }
}
