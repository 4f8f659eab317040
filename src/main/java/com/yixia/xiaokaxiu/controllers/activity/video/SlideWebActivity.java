/*
 * Shows a slide's web page and prepares its share data. goBackOrFinish reads the SlideModel from
 * the extras, loads its link into the inherited webView and sets the title. It also starts one
 * async request for a ShareModel: by event id when that id is nonzero, and otherwise by URL. The
 * URL request goes out directly when isXiaokaxiuUrl accepts the link, or after a host-list request
 * confirms its host. A successful request reveals the share button and stores the model, and
 * initViews fills that model from the slide and opens SharePopActivity.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.data.SlideModel;
import com.yixia.xiaokaxiu.model.ShareModel;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppInfo;
import unnamed.ConvertUtils;
import unnamed.EventShareRequest;
import unnamed.ShareByLinkRequest;
import unnamed.ShareByUrlRequest;
import unnamed.StringUtil;

public class SlideWebActivity extends BaseWebViewActivity {
    private ShareModel shareModel;
    private SlideModel slideModel;
    private String shareUrl;
    private String pageTitle;
    /**
     * Zero means the slide has no event; this value picks both the share request and the share
     * type in initViews.
     */
    private long eventId = 0;
    private ShareByUrlRequest shareByUrlRequest;
    private EventShareRequest shareByEventRequest;
    private ShareByLinkRequest shareByLinkRequest;

    @Override
    public void initTopNavigation() {
        setContentView(R.layout.activity_event_web);
        super.initTopNavigation();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Runs after the base setup, since it uses the inherited webView and the title.
        goBackOrFinish();
    }

    private void goBackOrFinish() {
        // Without a "slide_model" extra the model stays null and the method returns before loading
        // anything or setting a title.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("slide_model")) {
            slideModel = (SlideModel) getIntent().getExtras().get("slide_model");
        }
        if (slideModel == null) {
            return;
        }
        // A null link skips loading but still sets the title below. An empty link returns early,
        // so no title is set at all.
        if (slideModel.getSlideWebLink() != null) {
            final String link = slideModel.getSlideWebLink();
            if (StringUtil.isEmpty(link)){
                return;
            }
            eventId = slideModel.getEventid();
            if (eventId != 0){
                requestShareByEventId(eventId);
            } else {
                loadShareByLink(link);
            }
            // Both branches load the link with appendSecData applied; shareUrl keeps the plain
            // link for sharing.
            if (slideModel.type == 6){
                webView.loadUrl(appendSecData(slideModel.getSlideWebLink()));
            } else {
                String uri = appendSecData(link);
                webView.loadUrl(uri);
            }
            shareUrl = slideModel.getSlideWebLink();
        }
        // The title falls back in order: shorttitle, used only when the "IS_AD_FROM_SLIDE" extra
        // is present, then title, then a loading placeholder. For example, with no ad extra and an
        // empty title the placeholder is shown.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("IS_AD_FROM_SLIDE")) {
            pageTitle = slideModel.shorttitle;
        }
        if (StringUtil.isEmpty(pageTitle)) {
            pageTitle = slideModel.title;
        }
        if (StringUtil.isEmpty(pageTitle)) {
            pageTitle = "加载中...";
        }
        updateTitle(pageTitle);
    }

    @Override
    public void initViews() {
        // Starts from the fetched ShareModel if a request succeeded, or from an empty one
        // otherwise. Without a slide model no popup opens. With eventId 0 the share type is 6;
        // otherwise the topic becomes the id, and type and share type are both 1.
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        if (slideModel == null) {
            return;
        }
        if (eventId == 0){
            shareModel.setShare_type(6);
        } else {
            shareModel.setId(slideModel.getTopic());
            shareModel.setType(1);
            shareModel.setShare_type(1);
        }
        shareModel.setCover(slideModel.getCover());
        shareModel.setTopic(slideModel.getTopic());
        shareModel.setShare_h5_url(shareUrl);
        // The share title is the string returned by dismissSharePopup.
        shareModel.setTitle(dismissSharePopup());
        Intent shareIntent = new Intent(this, SharePopActivity.class);
        shareIntent.putExtra("share_model", shareModel);
        startActivity(shareIntent);
    }

    /**
     * Links accepted by isXiaokaxiuUrl go straight to the URL request; any other link first needs
     * its host confirmed by the server's list.
     */
    private void loadShareByLink(final String link) {
        if (isXiaokaxiuUrl(link)) {
            requestShareByUrl(link);
        } else {
            searchShareByLink(link);
        }
    }

    /**
     * Sends the link as "url". Only a successful response shows the share button and replaces
     * shareModel, and a failure leaves both unchanged.
     */
    private void requestShareByUrl(final String url){
        Map<String, String> params = new HashMap<>();
        params.put("url", ConvertUtils.stringify((Object) url));
        shareByUrlRequest = new ShareByUrlRequest();
        shareByUrlRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (!response.isSuccess()) {
                    return;
                }
                shareButton.setVisibility(View.VISIBLE);
                shareModel = (ShareModel) response.responseData;
            }
        }, params).execute();
    }

    /**
     * Fetches the host list without parameters. A URL request follows only when the list is
     * non-empty and isUrlInHostList accepts the link.
     */
    private void searchShareByLink(final String link) {
        shareByLinkRequest = new ShareByLinkRequest();
        shareByLinkRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (!response.isSuccess()) {
                    return;
                }
                List hostList = (List) response.responseData;
                if (hostList != null && hostList.size() > 0) {
                    if (isUrlInHostList(link, hostList)) {
                        requestShareByUrl(link);
                    }
                }
            }
        }).execute();
    }

    private void requestShareByEventId(long eventId){
        Map<String, String> params = new HashMap<>();
        // The event id is sent as its decimal string under "eventid".
        params.put("eventid", ConvertUtils.stringify(Long.valueOf(eventId)));
        shareByEventRequest = new EventShareRequest();
        shareByEventRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (!response.isSuccess()) {
                    return;
                }
                shareButton.setVisibility(View.VISIBLE);
                shareModel = (ShareModel) response.responseData;
            }
        }, params).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each request still referenced is cancelled and its field cleared.
        if (shareByEventRequest != null) {
            shareByEventRequest.cancleRequest();
            shareByEventRequest = null;
        }
        if (shareByUrlRequest != null) {
            shareByUrlRequest.cancleRequest();
            shareByUrlRequest = null;
        }
        if (shareByLinkRequest != null){
            shareByLinkRequest.cancleRequest();
            shareByLinkRequest = null;
        }
    }

    /**
     * An empty URL gives "". A malformed URL, an empty host or a host outside the checked domain
     * comes back unchanged. The leading dot in the suffix test means only true subdomains match,
     * not hosts that merely end in the same letters. A matching link with an existing query such
     * as "?a=1" gets "&secdata=…", and one without a query gets "?secdata=…".
     */
    private String appendSecData(String url) {
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        String host;
        try {
            URL urlHost = new URL(url);
            host = urlHost.getHost();
            if (TextUtils.isEmpty(host)) {
                return url;
            }
            if (!host.equals("xiaokaxiu.com") && !host.endsWith(".xiaokaxiu.com")) {
                return url;
            }
        } catch (Exception e) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "secdata=" + new AppInfo().getSecData();
    }
}
