package com.yixia.xiaokaxiu.controllers.activity.video;

import com.yixia.xiaokaxiu.R;

/**
 * The old share sheet screen that topics, events, web pages and the FAQ open with a "share_model"
 * extra; all of its work is in SharePopBaseActivity, on the share sheet layout set here.
 */
public class SharePopActivity extends SharePopBaseActivity {

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_share_pop);
    }
}
