/*
 * Connects WithdrawDetailActivity's bound fields and its clickEvent handler to the views under a
 * given root. The constructor looks up each id, casts the view and stores it in the target, and
 * registers click listeners on tv_title and iv_back that forward to clickEvent. unbind reverses
 * this by nulling the target's fields and removing the listeners, and it can run only once.
 */
package com.yixia.xiaokaxiu.controllers.activity.reward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.view.ViewPager.YXLazyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawDetailActivity_ViewBinding implements Unbinder {
    private WithdrawDetailActivity target;

    private View viewBack;
    private View viewTitle;

    @UiThread
    public WithdrawDetailActivity_ViewBinding(final WithdrawDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the text names the field and method for
        // that error message.
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTitleTxt' and method 'clickEvent'");
        target.mTitleTxt = Utils.castView(view, R.id.tv_title, "field 'mTitleTxt'", TextView.class);
        // Kept so unbind can remove this listener later.
        viewTitle = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap calls clickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
        target.mTitleBarLayout = Utils.findRequiredView(source, R.id.title_bar_layout, "field 'mTitleBarLayout'");
        target.mTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'mTitleIcon'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", YXLazyViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        // iv_back has no field in the activity, so only its click listener is set up.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickEvent'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawDetailActivity target = this.target;
        // A second call throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTxt = null;
        target.mTitleBarLayout = null;
        target.mTitleIcon = null;
        target.mViewPager = null;
        target.mMagicIndicator = null;

        // Removing the listeners drops their references to the activity, which the anonymous
        // classes captured.
        viewTitle.setOnClickListener(null);
        viewTitle = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
