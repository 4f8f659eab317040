/*
 * Shares a WBShareModel to Weibo as a transient activity. onCreate reads the model from the
 * intent, copies its fields, creates the share handler and registers the app. It then authorizes,
 * reusing a stored token or starting SSO login whose result comes back through onActivityResult.
 * Once a valid token exists, shareContent sends either a story or a multi-part message. The Weibo
 * result returns through onNewIntent to the WbShareCallback methods, which post an event and
 * finish. Handlers and the access token are static, so they are shared across instances.
 */
package com.yixia.xiaokaxiu.weiboapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.StoryMessage;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.WBShareModel;

import java.io.File;

import unnamed.EventBusHelper;
import unnamed.EventStatistics;
import unnamed.ToastUtils;

public class WBShareResponseActivity extends Activity implements WbShareCallback {

    /**
     * Both handlers are static. onCreate and startAuthorize replace them each time, and onDestroy
     * clears them.
     */
    public static WbShareHandler shareHandler;
    public static SsoHandler ssoHandler;
    /**
     * The activity itself, kept for toasts and for the auth listener, which is an inner class.
     */
    private Context context;
    private WBShareModel shareModel;
    private String text;
    private String title;
    private String description;
    private String actionUrl;
    private String dataHdUrl;
    private String dataUrl;
    private String defaultText;
    /**
     * Defaulted to 10 when the model gives 0.
     */
    private int duration;
    private Bitmap bitmapData;
    private Bitmap thumbImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        try {
            // A missing extra finishes silently; an exception while reading the parcel shows a
            // toast before finishing.
            shareModel = getIntent().getParcelableExtra("weibo_intent_data_key");
            if (shareModel == null) {
                finish();
                return;
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, "share failure");
            finish();
            return;
        }

        // Fields must be loaded before any share path runs, since the builders read these fields
        // rather than the model.
        loadShareData();

        // Replaces any handler left by another instance.
        shareHandler = new WbShareHandler(this);
        registerWeiboApp();
    }

    private void loadShareData() {
        // Null or empty strings become "", so the Weibo objects never get a null text, title or
        // URL.
        text = TextUtils.isEmpty(shareModel.getText()) ? "" : shareModel.getText();
        title = TextUtils.isEmpty(shareModel.getTitle()) ? "" : shareModel.getTitle();
        description = TextUtils.isEmpty(shareModel.getDescription()) ? "" : shareModel.getDescription();
        actionUrl = TextUtils.isEmpty(shareModel.getActionUrl()) ? "" : shareModel.getActionUrl();
        dataHdUrl = TextUtils.isEmpty(shareModel.getDataHdUrl()) ? "" : shareModel.getDataHdUrl();
        dataUrl = TextUtils.isEmpty(shareModel.getDataUrl()) ? "" : shareModel.getDataUrl();
        defaultText = TextUtils.isEmpty(shareModel.getDefaultText()) ? "" : shareModel.getDefaultText();
        // A duration of 0 becomes 10; 30 stays 30.
        duration = shareModel.getDuration() == 0 ? 10 : shareModel.getDuration();
        // Bitmaps are kept as given and may be null; the builders check before using them.
        bitmapData = shareModel.getBitmap();
        thumbImage = shareModel.getThumbImage();
    }

    public void registerWeiboApp() {
        try {
            // registerApp must run before startAuthorize, since a stored valid token leads
            // straight to sharing.
            if (WbSdk.isWbInstall(this)) {
                shareHandler.registerApp();

                startAuthorize();
            } else {
                ToastUtils.showToastRes(context, R.string.text_you_no_install_weibo);
                finish();
            }
        } catch (WeiboException e) {
            e.printStackTrace();
            ToastUtils.showToast(context, e.getMessage());
        }

    }

    public void startAuthorize() {
        ssoHandler = new SsoHandler(this);
        // Reads the persisted token into the static field; a valid one skips login and shares at
        // once.
        accessToken = AccessTokenKeeper.readAccessToken(this);

        if (accessToken.isSessionValid()) {
            shareWhenInstalled();
        } else {
            // SSO login result returns through onActivityResult, which hands it to ssoHandler and
            // then to this listener.
            ssoHandler.authorize(new WeiboAuthListener());
        }

    }

    /**
     * Static, so a token set by one instance is seen by the onActivityResult check of a later one.
     */
    private static Oauth2AccessToken accessToken;

    class WeiboAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {

            // Work is moved to the UI thread before touching fields and showing toasts. The token
            // is stored even if invalid; then nothing is saved, shared or shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    accessToken = token;
                    if (accessToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);

                        shareWhenInstalled();

                        Toast.makeText(context, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void cancel() {
            // Cancel and failure only show a toast; the activity is left open.
            Toast.makeText(context, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(context, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void shareWhenInstalled() {
        // Checks the install again because the app may have been removed during login; if missing,
        // only a toast is shown.
        if (WbSdk.isWbInstall(this)) {
            shareContent(shareModel);
        } else {
            ToastUtils.showToastRes(context, R.string.text_you_no_install_weibo);
        }
    }

    private void shareContent(final WBShareModel model) {

        int shareType = model.getShareType();

        // share type 6 goes to the Weibo story
        if (shareType == 6) {
            // Story shares ignore the text, image and webpage flags and return at once.
            StoryMessage message = buildStoryMessage(model);
            shareHandler.shareToStory(message);

            return;
        }

        WeiboMultiMessage message = new WeiboMultiMessage();
        if (model.isHasText()) {
            TextObject textObject = buildTextObject(model);
            message.textObject = textObject;
        }

        // When the model's bitmap is null the image object is attached empty.
        if (model.isHasImage()) {
            ImageObject imageObject = buildImageObject(model);
            message.imageObject = imageObject;
        }

        // share types 1 and 2 carry no media object
        switch (shareType) {
            case 1:
            case 2:
                break;
            default:
                // Every other type, for example 0 or 3, gets a webpage object.
                WebpageObject webpageObject = buildWebpageObject(model);
                message.mediaObject = webpageObject;
                break;
        }

        shareHandler.shareMessage(message, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // The Weibo result arrives as a new intent; doResultIntent turns it into one of the
        // onWbShare callbacks below.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Lets the SSO handler turn the login result into a WeiboAuthListener call.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // A null result intent finishes the activity. The cancel event is posted unless the login
        // left a valid session.
        if (data == null) {
            finish();
        }
        // finish() does not return, so this check runs whether or not data was null. A null static
        // token, for example when login never finished, posts the cancel event.
        if (accessToken == null || !accessToken.isSessionValid()) {
            EventBusHelper.getInstance().post("share_state_cancle");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handlers so they don't hold this activity after it is gone.
        shareHandler = null;
        ssoHandler = null;
    }

    @Override
    public void onWbShareSuccess() {
        // Success reports result "0" and failure reports "1"; cancel posts an event but reports
        // nothing.
        EventStatistics.reportShareResult(WBShareResponseActivity.this, "0", "", "", "");
        ToastUtils.showToast(context, getString(R.string.share_callback_success));
        EventBusHelper.getInstance().post("share_stare_success");
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.showToast(context, getString(R.string.share_callback_cancel));
        EventBusHelper.getInstance().post("share_state_cancle");
        finish();
    }

    @Override
    public void onWbShareFail() {
        EventStatistics.reportShareResult(WBShareResponseActivity.this, "1", "", "", "");
        ToastUtils.showToast(context, getString(R.string.share_callback_error));
        EventBusHelper.getInstance().post("share_state_error");
        finish();
    }

    private TextObject buildTextObject(WBShareModel model) {
        TextObject textObject = new TextObject();
        // Uses the loaded text field; the model argument is not read.
        textObject.text = text;
        return textObject;
    }

    private ImageObject buildImageObject(WBShareModel model) {
        ImageObject imageObject = new ImageObject();
        // If there is no bitmap, the image object stays empty.
        if (bitmapData != null) {
            imageObject.setImageObject(bitmapData);
        }
        return imageObject;
    }

    private WebpageObject buildWebpageObject(WBShareModel model) {

        WebpageObject mediaObject = new WebpageObject();
        // Each webpage share gets a freshly generated GUID as its identity.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;
        if (thumbImage != null) {
            mediaObject.setThumbImage(thumbImage);
        }
        // defaultText is the title, not the loaded defaultText field.
        mediaObject.actionUrl = actionUrl;
        mediaObject.defaultText = title;

        return mediaObject;
    }

    private StoryMessage buildStoryMessage(WBShareModel model) {

        StoryMessage message = new StoryMessage();

        // An empty path yields a story message with no video; a bad path is printed and the same
        // empty message is returned.
        final String storyVideoPath = model.getStoryVideoPath();
        try {
            if (!TextUtils.isEmpty(storyVideoPath)) {
                message.setVideoUri(Uri.fromFile(new File(storyVideoPath)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }
}
