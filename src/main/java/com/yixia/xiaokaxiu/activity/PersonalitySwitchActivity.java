/*
 * Shows one switch for personalized recommendations and keeps its on/off state as a boolean
 * through PrefsUtil under the key ConfigKeys.switchConfigKey(8), reading it when the page opens
 * and writing it on each click.
 */
package com.yixia.xiaokaxiu.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovel.base.App;
import com.zalvovel.util.ConfigKeys;
import com.zalvovel.util.PrefsUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.swipe.SwipeActivity;

/**
 * 个性化推荐开关页面
 *
 */
public class PersonalitySwitchActivity extends SwipeActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.btn_recommend_personalized_switch)
    SwitchButton mBtnRecommendPersonalizedSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personality_switch);
        // Binding must follow setContentView so the annotated views exist in the layout; before it
        // the view fields are still null.
        ButterKnife.bind(this);

        mTvTitle.setText(R.string.notification_switch_personality);

        // Defaults to false when nothing has been stored yet, so the switch starts off; type 8
        // matches the value the click handler passes to saveSwitchState, so reading and writing
        // share one key.
        boolean isRecommendPersonalizedNotified = PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(8), false);
        mBtnRecommendPersonalizedSwitch.setChecked(isRecommendPersonalizedNotified);

        // A click listener, not a checked-change listener, so the setChecked call above does not
        // write the loaded value back.
        mBtnRecommendPersonalizedSwitch.setOnClickListener(view -> saveSwitchState(mBtnRecommendPersonalizedSwitch.isChecked(), 8));

        mIvBack.setOnClickListener(view -> finish());
    }

    /**
     * 保存开关状态
     */
    public void saveSwitchState(boolean checked, int type) {
        // The type only selects the preference key through ConfigKeys.switchConfigKey; this page
        // passes 8.
        PrefsUtil.putBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(type), checked);
    }
}
