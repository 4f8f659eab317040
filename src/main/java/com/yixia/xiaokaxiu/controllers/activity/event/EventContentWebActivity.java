/*
 * Shows an event's link in the inherited web view and lets the user share it. The event comes from
 * the intent's "eventmodel" extra. A non-zero id starts a share request, and its response replaces
 * the share model, while an id of 0 hides the share button. The title falls back from topic to
 * title to the app name. initViews fills the share model from the event, with the unmodified link
 * as the share URL, and opens the share popup.
 */
package com.yixia.xiaokaxiu.controllers.activity.event;

import android.content.Intent;
import android.view.View;

import com.yixia.router.annotation.Route;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.BaseWebViewActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.SharePopActivity;
import com.yixia.xiaokaxiu.model.EventModel;
import com.yixia.xiaokaxiu.model.ShareModel;

import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.AppInfo;
import unnamed.EventShareRequest;
import unnamed.StringUtil;

/**
 * @Description:活动跳转
 */
@Route
public class EventContentWebActivity extends BaseWebViewActivity {
    private static final String EVENT = "eventmodel";
    private EventModel event;
    private Long eventId;//活动eventId

    private String webLink;//处理分享用的
    private ShareModel shareModel = null;//网页的分享model对象


    @Override
    public void initTopNavigation() {
        super.initTopNavigation();
        shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // A missing intent, missing extras or a missing "eventmodel" key leaves the page without a
        // title, link or share request.
        if (getIntent() == null || getIntent().getExtras() == null
                || !getIntent().getExtras().containsKey(EVENT)) {
            return;
        }
        event = (EventModel) getIntent().getExtras().get(EVENT);
        if (event == null) {
            return;
        }
        eventId = event.getEventid();
        if (eventId != 0) {
            requestShare(eventId);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        String title = "";
        if (StringUtil.isNotEmpty(event.getTopic())) {
            title = event.getTopic();
        } else if (StringUtil.isNotEmpty(event.getTitle())) {
            title = event.getTitle();
        } else {
            title = getResources().getString(R.string.app_name);
        }
        updateTitle(title);
        if (event != null && event.getLink() != null) {
            try {
                // The secdata value from AppInfo is joined with "&" when the link already has a
                // query and with "?" otherwise; for example, "a?x=1" becomes "a?x=1&secdata=…".
                // webLink keeps the link without this parameter for sharing.
                webView.loadUrl(event.getLink() + (event.getLink().contains("?") ? "&" : "?") + "secdata=" + new AppInfo().getSecData());
                webLink = event.getLink();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initViews() {
        // Creates a share model when none has been loaded yet, and returns before opening the
        // popup when no event was passed.
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        if (event == null) {
            return;
        }
        shareModel.setId(event.getTopic());
        shareModel.setType(1);
        shareModel.setShare_type(1);
        shareModel.setCover(event.getSmallCover());
        shareModel.setTopic(event.getTopic());
        shareModel.setShare_h5_url(webLink);
        Intent intent = new Intent(this, SharePopActivity.class);
        intent.putExtra("share_model", shareModel);
        startActivity(intent);
    }

    private void requestShare(long eventId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("eventid", ConvertUtils.asString(Long.valueOf(eventId)));
        EventShareRequest shareRequest = new EventShareRequest();
        shareRequest.setupWithListener(this, params).execute();
    }


    @Override
    public void requestDidFinished(SXBaseDataRequest ar, SXRequestResult response) {
        // The superclass sees the response first. A failure shows an error message only when
        // responseResult is non-zero, and a successful share response replaces shareModel.
        super.requestDidFinished(ar, response);
        if (!response.isSuccess()) {
            if (response.responseResult != 0)
                response.showErrorMessage(context.getApplicationContext());
            return;
        }
        if (ar instanceof EventShareRequest) {
            shareModel = (ShareModel) response.responseData;
        }
    }

}
