package com.yixia.xiaokaxiu.controllers.activity.video;

/**
 * The old share sheet screen that topics, events, web pages and the FAQ open with a "share_model"
 * extra; all of its work is in SharePopBaseActivity.
 */
public class SharePopActivity extends SharePopBaseActivity {
}
