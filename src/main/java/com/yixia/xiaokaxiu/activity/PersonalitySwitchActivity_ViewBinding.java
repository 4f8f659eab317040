/*
 * Finds the activity's back icon, title text and switch inside a source view and assigns them to
 * the activity's fields, then nulls those fields on unbind. The constructor must run before the
 * fields are read, and unbind may be called only once per binding.
 */
package com.yixia.xiaokaxiu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.yixia.xiaokaxiu.R;

/**
 * @Description views的注解实现
 *
 */
public class PersonalitySwitchActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private PersonalitySwitchActivity target;

    @UiThread
    public PersonalitySwitchActivity_ViewBinding(PersonalitySwitchActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view has another type; the quoted text names the field
        // in that error message.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mBtnRecommendPersonalizedSwitch = Utils.findRequiredViewAsType(source, R.id.btn_recommend_personalized_switch, "field 'mBtnRecommendPersonalizedSwitch'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalitySwitchActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views after unbind.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mBtnRecommendPersonalizedSwitch = null;
    }
}
