/*
 * Base for share screens. It stays registered on the event bus for its whole life and reacts to
 * the share result tags posted there. A success tag starts a topic request and a share-status
 * report built from the protected shareModel, then may close the screen; cancel and error tags
 * only close it. Subclasses fill shareModel and can keep the screen open by clearing
 * finishOnShare.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.os.Bundle;
import android.text.TextUtils;

import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;
import com.yixia.xiaokaxiu.model.ShareModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConvertUtils;
import unnamed.LogUtil;
import unnamed.TopicRequest;
import unnamed.ShareStatusRequest;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

public class ShareBaseActivity extends SXBaseShareActivity {
    protected ShareModel shareModel;
    /**
     * True by default, so any success, cancel or error tag finishes the activity.
     */
    protected boolean finishOnShare = true;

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
    protected void initTopNavigation() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; the @Subscribe methods of subclasses are reached
        // through this same registration.
        EventBusHelper.getDefault().register(this);
    }

    /**
     * Sends the topic only when isico is 1 and the topic is non-empty; any other isico value does
     * nothing.
     */
    private void requestTopic() {
        if (shareModel == null)
            return;
        int isico = shareModel.getIsico();
        switch (isico) {
            case 1:
                String topic = shareModel.getTopic();
                if (TextUtils.isEmpty(topic)) {
                    return;
                }
                LogUtil.d(SharePopActivity.class.getSimpleName(), topic);
                Map<String, String> params = new HashMap<String, String>();
                params.put("topic", topic);
                new TopicRequest().setupWithListener(this, params).execute();
                break;
        }
    }

    private void reportShareStatus() {
        if (shareModel == null)
            return;
        String id = shareModel.getId();
        int type = shareModel.getType();
        String channel = shareModel.getChannel();
        // The report needs both an id and a channel; ShareActivity sets the channel only when a
        // share button is tapped.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(channel))
            return;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("type", ConvertUtils.toString(type));
        params.put("channel", channel);
        new ShareStatusRequest().setupWithListener(this, params).execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String tag) {
        // On success both requests are started before finishIfNeeded, so they are sent even when
        // the screen closes.
        if (tag.equals("share_stare_success")) {
            requestTopic();
            reportShareStatus();
            finishIfNeeded();
        }

        if (tag.equals("share_state_cancle")) {
            finishIfNeeded();
        }

        if (tag.equals("share_state_error")) {
            finishIfNeeded();
        }

    }

    private void finishIfNeeded() {
        if (finishOnShare) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }
}
