/*
 * Shows the reward rules text passed in the Intent under REWARD_HELP_KEY, below a top bar with a
 * back button and the rules title. The left top-bar button finishes the screen.
 */
package com.yixia.xiaokaxiu.controllers.activity.reward;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

/**
 * 悬赏规则界面Activity
 * 
 * @ClassName:RewardHelpActivity
 */
public class RewardHelpActivity extends SXBaseActivity {

    TextView helpInfoText;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_reward_layout);
        super.initTopNavigation();
        leftImageButton.setImageResource(R.drawable.back_btn_n);
        leftImageButton.setVisibility(View.VISIBLE);
        updateTitle("悬赏规则");
        helpInfoText = (TextView) findViewById(R.id.help_info);

        String helpInfo = getIntent().getStringExtra(
                "REWARD_HELP_KEY");

        // Null or empty text closes the screen instead of showing an empty page; the early return
        // skips setting the text.
        if (TextUtils.isEmpty(helpInfo)) {
            finish();
            return;
        }

        helpInfoText.setText(helpInfo);
    }

    @Override
    protected void setupContent() {

    }
    
    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the left navigation button closes this
        // screen.
        super.onClick(v);
        if (v.getId() == R.id.ibt_top_nav_left) {
            finish();
        }
    }
}
