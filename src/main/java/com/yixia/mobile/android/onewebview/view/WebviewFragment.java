/*
 * Hosts a bridge-enabled WebView in a fragment with a title bar, an error panel and a loading
 * indicator, and configures them from a comma-separated query parameter in the page URL. When the
 * activity is created, it reads the "url" extra from the host activity's intent and parses that
 * parameter into mUrlData. It then builds the WebView, wires the click and page listeners, and
 * loads the start URL. Page events from mWebEvent re-parse each started URL, switch between the
 * loading, content and error views, and register title-bar actions that later clicks send back to
 * the page. An image request runs permission check, picker, square crop and upload in turn, with
 * the page's callback held in mCallbackMap between those steps.
 */
package com.yixia.mobile.android.onewebview.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.mobile.android.onewebview.R;
import com.yixia.mobile.android.onewebview.data.H5RegActionData;
import com.yixia.mobile.android.onewebview.data.H5UrlData;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.inf.listener.SampleOneWebviewListener;
import com.yixia.mobile.android.onewebview.net.UploadImageRequest;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.simple.handler.KeepAliveHandler;
import com.yixia.mobile.android.onewebview.util.WebViewLog;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import com.zhihu.matisse.internal.entity.CaptureStrategy;
import unnamed.HandlerProvider;
import com.soundcloud.android.crop.Crop;
import com.zhihu.matisse.engine.impl.GlideEngine;
import unnamed.ImagePicker;
import unnamed.ProgressHud;
import unnamed.SafeRunnable;

/**
 *
 * 通用webviewFragment
 *
 *
 */
public class WebviewFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated layout that every other view is looked up from; it is null until onCreateView runs.
     */
    private View mRootView = null;

    /**
     * Shown or hidden opposite mErrorView. The WebView is added to one of its child layouts,
     * chosen by the zindex tag.
     */
    private RelativeLayout mContentView = null;
    private BridgeWebView  mWebview     = null;

    //title
    private LinearLayout  mTitleview = null;
    private LinearLayout  mErrorView = null;
    private TextView      mLeftBtn   = null;
    private TextView      mNameTxt   = null;
    private TextView      mRightBtn  = null;
    private ProgressHud zProgressHUD = null;

    /**
     * Empty until setStartUrl runs. onPageStarted compares started pages against it to decide
     * whether to show the loading indicator.
     */
    private String     mStartUrl = "";
    /**
     * Holds the failing URL set by showErrorPage. showWebContent clears it to null and handleUrl
     * clears it to "".
     */
    private String     mErrorUrl = "";
    /**
     * Null when the URL parameter is absent or does not have exactly nine fields. If a numeric
     * field fails to parse, the object is kept with only the fields set before the failure.
     */
    private H5UrlData  mUrlData  = null;

    /**
     * Page callbacks keyed by bridge action name. onSelectImg stores them, and onActivityResult
     * removes the "comm.upload" entry once a crop finishes.
     */
    private HashMap<String, BridgeCallback> mCallbackMap = new HashMap<>();

    private static final int  PERMISSIONS_REQUEST_GALLERY = 7;
    private static final int  REQUEST_CODE_CHOOSE         = 8;
    /**
     * Default number of seconds before the loading indicator is hidden when mUrlData gives no
     * positive timeout.
     */
    private static final int  LOADING_TIMEOUT_SEC         = 5;
    private static final String URL_PARA = "yzbp";
    private static final String DEF_ERR_PAGE_PATH = "file:///android_asset/html/OneWebviewDefError.html";

    /**
     * Set by onReceivedError and reset by handleUrl. onPageFinished reads it to choose between the
     * content view and the error panel.
     */
    private volatile boolean isLoadError = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.webview_content, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData runs first so mUrlData (and its zindex) is parsed before initWeb places the
        // WebView. initListener needs the views from initView, and loadUrl needs mWebview to
        // exist.
        initData();
        initView();
        initListener();
        loadUrl(mStartUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the page first, then each registered handler. A handler's exception is only
        // logged, so the remaining handlers still get onPause.
        mWebview.send2web("appDidEnterBackground");

        for (DataBridgeHandler handler : mWebview.getHandlers().values()) {
            try {
                handler.onPause();
            } catch (Exception ex) {
                WebViewLog.e(ex);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same order as onPause: the page is told first, then every handler. Each handler's
        // failure is logged without stopping the loop.
        mWebview.send2web("appWillEnterForeground");

        for (DataBridgeHandler handler : mWebview.getHandlers().values()) {
            try {
                handler.onResume();
            } catch (Exception ex) {
                WebViewLog.e(ex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // regDefHandlers and unregDefHandlers have empty bodies here, so this call does nothing
        // unless a subclass overrides them.
        unregDefHandlers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A null intent, such as from a cancelled picker or crop, ends here, and any stored upload
        // callback stays in mCallbackMap.
        if(intent == null) return;

        // Millisecond timestamp name for the crop output, for example "1700000000000.jpg", written
        // to the activity's cache directory.
        String tempName = System.currentTimeMillis() + ".jpg";

        if (requestCode == REQUEST_CODE_CHOOSE) {
            List<Uri> mSelected = ImagePicker.obtainResult(intent);
            if (mSelected != null && mSelected.size() > 0) {
                // Only the first picked image is cropped. 6709 is the request code handed to the
                // crop screen and matched by the next branch.
                Crop.of(mSelected.get(0), Uri.fromFile(new File(getCacheDir(), tempName)))
                        .asSquare().start(getActivity(), this, 6709);
            }
        } else if(requestCode == 6709) {
            Uri resultUri = Crop.getOutput(intent);
            if (resultUri == null || TextUtils.isEmpty(resultUri.getPath())) return;
            String imageUrl = resultUri.getPath();
            WebViewLog.i("imageUrl" + '=' + imageUrl);

            if(!TextUtils.isEmpty(imageUrl)) {
                // remove makes the callback single-use. It is null if no onSelectImg call stored
                // one under "comm.upload".
                BridgeCallback callback = mCallbackMap.remove("comm.upload");
                uploadImage(imageUrl, callback);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the gallery request is handled. An empty result array, returned when the request is
        // interrupted, is ignored.
        if (requestCode != PERMISSIONS_REQUEST_GALLERY || grantResults.length == 0) return;
        // Any single denial aborts. When all permissions are granted, selectImage runs again and
        // now passes its permission check.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        selectImage();
    }

    @Override
    public void onClick(View v) {
        WebViewLog.i("mWebview" + '=' + mWebview);
        if(mWebview == null) return;
        int id = v.getId();

        // A tap on the error panel reloads the WebView.
        if(id == R.id.web_error_container) {
            if(TextUtils.isEmpty(mErrorUrl)) {
                String url = mStartUrl;
            }

            mWebview.reload();
        } else {
            WebViewLog.i("mUrlData" + '=' + mUrlData);
            // Title-bar taps need actions registered by the page through onRegAction; without them
            // the tap is only logged.
            if(mUrlData == null || mUrlData.getActionData() == null) {
                WebViewLog.i("action is null");
                return;
            }

            if(id == R.id.wv_title_btn_left) {
                mWebview.send2web(mUrlData.getActionData().getLeftAction());
            } else if(id == R.id.wv_title_txt_container) {
                mWebview.send2web(mUrlData.getActionData().getTitleAction());
            } else if(id == R.id.wv_title_btn_right) {
                mWebview.send2web(mUrlData.getActionData().getRightAction());
            }
        }
    }

    /**
     * Handed to the WebView in initListener and exposed through getWebEvent. It turns page events
     * into view changes on this fragment.
     */
    private SampleOneWebviewListener mWebEvent = new SampleOneWebviewListener() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error view is shown first. isLoadError then keeps onPageFinished from swapping
            // the content back in.
            showErrorPage(failingUrl, description);
            isLoadError = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Re-parses every started URL, which resets isLoadError and mUrlData. The loading
            // indicator appears only for the start URL and only when "noLoading" is not set.
            handleContainerUrl(url);
            if (formatUrl(mStartUrl).equals(formatUrl(url))) {
                if(mUrlData == null || !mUrlData.isNoLoading()) {
                    showLoading();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After an error, the indicator is dismissed without the success message and the error
            // panel stays visible.
            hideLoading(!isLoadError);
            if(!isLoadError) {
                showWebContent();
            }
        }

        @Override
        public void onSelectImg(String action, BridgeCallback callback) {
            // selectImage may return early to ask for permissions. The callback is stored either
            // way, but only the "comm.upload" key is read back after cropping.
            selectImage();
            mCallbackMap.put(action, callback);
        }

        @Override
        public void onErrorPage(String failingUrl, String description) {
            showErrorPage(failingUrl, description);
        }

        @Override
        public void onRegAction(H5RegActionData actionData) {
            // Registered actions are dropped when no URL settings were parsed.
            if(mUrlData != null) {
                mUrlData.setActionData(actionData);
                // hasBack is true only for a non-empty back action, which onBackBtn then sends to
                // the page instead of navigating history.
                if(actionData != null
                        && !TextUtils.isEmpty(actionData.getBackBtnAction())) {
                    mUrlData.setHasBack(true);
                } else {
                    mUrlData.setHasBack(false);
                }
                updateTitle();
            }
        }

        @Override
        public void handleContainerUrl(String url) {
            WebviewFragment.this.handleUrl(url);
        }

        @Override
        public boolean chkPermissionPublishVedio() {
            return checkPermission4Publish();
        }
    };

    public BridgeWebView getWebview() {
        return mWebview;
    }

    public ViewGroup getRootView()  {
        return mContentView;
    }

    public SampleOneWebviewListener getWebEvent() {
        return mWebEvent;
    }

    /**
     * Parses the URL settings right away. The title and keep-alive state apply only once the views
     * and WebView exist.
     */
    public void setStartUrl(String url) {
        mStartUrl = url;
        handleUrl(mStartUrl);
    }

    public void setLoadUrl(String url) {
        setStartUrl(url);
        loadUrl(mStartUrl);
    }

    public void showWebContent() {
        // Clears the failing URL and shows the page instead of the error panel.
        mErrorUrl = null;
        mContentView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showErrorPage(String failingUrl, String description) {
        mErrorUrl = failingUrl;

        mContentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        // An existing indicator is reused. hideLoading sets the field to null, so the next call
        // creates a new one.
        if(zProgressHUD == null) {
            zProgressHUD = new ProgressHud(getActivity());
        }
        zProgressHUD.setMessage("加载中");
        zProgressHUD.show();

        // Timeout in milliseconds. By default 5 × 1000 = 5000. A page timeout of 10 gives 10000,
        // and 0 or a negative value keeps the default.
        long delaySec = LOADING_TIMEOUT_SEC * 1000L;

        if(mUrlData != null) {
            int tmpTime = mUrlData.getTimeout();

            if(tmpTime > 0) {
                delaySec = tmpTime * 1000L;
            }
        }

        // Posted as a fallback. If the page has already finished, zProgressHUD is null and the
        // delayed hideLoading does nothing.
        HandlerProvider.getHandler(true).postDelayed(new SafeRunnable() {
            @Override
            public void runInTryCatch() {
                hideLoading(false);
            }
        }, delaySec);
    }

    /**
     * Setting the field to null makes repeated calls do nothing until showLoading runs again.
     */
    public void hideLoading(boolean hasSuccess) {
        if(zProgressHUD != null) {
            if(hasSuccess) {
                zProgressHUD.dismissWithSuccess("成功");
            } else {
                zProgressHUD.dismiss();
            }
            zProgressHUD = null;
        }
    }

    /**
     * Returns true when the fragment handled back, either by sending the page's back action or by
     * going back in WebView history. False leaves the back press to the host.
     */
    public boolean onBackBtn() {
        boolean hasResult = false;
        if(mUrlData != null && mUrlData.isHasBack()) {
            hasResult = true;

            mWebview.send2web(mUrlData.getActionData().getBackBtnAction());
        } else if(mWebview.canGoBack()) {
            hasResult = true;
            mWebview.goBack();
        }

        return hasResult;
    }

    private void initView() {
        mTitleview = (LinearLayout) mRootView.findViewById(R.id.web_title_include);
        mErrorView = (LinearLayout) mRootView.findViewById(R.id.web_error_container);
        mContentView = (RelativeLayout) mRootView.findViewById(R.id.web_content_container);

        mLeftBtn = (TextView) mRootView.findViewById(R.id.wv_title_btn_left);
        mNameTxt = (TextView) mRootView.findViewById(R.id.wv_title_txt);
        mRightBtn = (TextView) mRootView.findViewById(R.id.wv_title_btn_right);

        // initWeb must come before handleViewSet, which reads bridge handlers from mWebview.
        initWeb();
        handleViewSet();
    }

    //初始化webview
    private void initWeb() {
        RelativeLayout.LayoutParams webLp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The WebView is created in code so it can be placed in whichever child layout matches
        // zindex.
        mWebview = new BridgeWebView(getContext());
        mWebview.setLayoutParams(webLp);

        RelativeLayout parentLayout = null;
        try {
            // Looks up the child whose tag equals zindex. If mUrlData is null or the tagged view
            // is not a RelativeLayout, the exception is logged and the child_3 fallback below is
            // used.
            parentLayout= (RelativeLayout) mContentView.findViewWithTag(mUrlData.getZindex());
        } catch (Exception ex) {
            WebViewLog.e(ex);
        }

        if(parentLayout == null) {
            parentLayout = (RelativeLayout) mContentView.findViewById(R.id.child_3);
        } else {
            WebViewLog.i("mUrlData" + '=' + mUrlData);
        }

        parentLayout.addView(mWebview, webLp);
        // Gives the WebView the whole content container as its root.
        mWebview.setRootView(mContentView);
    }

    //初始化数据
    private void initData() {
        // The start URL comes from the host activity's intent, not from fragment arguments.
        Intent intent = getIntent();

        String url = intent.getStringExtra("url");
        if(TextUtils.isEmpty(url)) {
            WebViewLog.i("url is null");
        } else {
            setStartUrl(url);
        }
    }

    private String formatUrl(String url) {
        return url.replaceAll("\\n", "")
                .replaceAll("/", "");
    }

    private void initListener() {
        mLeftBtn.setOnClickListener(this);
        mRootView.findViewById(R.id.wv_title_txt_container).setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        mErrorView.setOnClickListener(this);
        mWebview.setEventListener(mWebEvent);

        // Dynamic bridge handlers are registered after the event listener is set.
        regDefHandlers();
    }

    private void loadUrl(String url) {
        WebViewLog.i("url" + '=' + url + ',' + "webview" + '=' + mWebview);
        // Empty URLs are skipped, as is any call made before initWeb creates the WebView.
        if(!TextUtils.isEmpty(url) && mWebview != null) {
            mWebview.loadUrlStr(url, null);
        }
    }

    //动态注册数据桥
    public void regDefHandlers() {

    }

    //动态反注册数据桥
    public void unregDefHandlers() {

    }

    /**
     * Resets the error state and settings before parsing, so a URL without the parameter leaves
     * mUrlData null.
     */
    private void handleUrl(String url) {
        mErrorUrl = "";
        mUrlData = null;
        isLoadError = false;
        String urlPara = getValueByName(url, URL_PARA);

        try {
            if(!TextUtils.isEmpty(urlPara)) {
                // 9 comma-separated fields: title, heartbeat, timeout, zindex, width, height, left, top, loading
                String[] urlParaArr = urlPara.split(",");
                // Exactly nine fields are required. Any other count leaves mUrlData null.
                if(urlParaArr != null && urlParaArr.length == 9) {
                    mUrlData = new H5UrlData();
                    // "0" hides the title bar; any other value shows it.
                    if("0".equals(urlParaArr[0])) {
                        mUrlData.setNoTitle(true);
                    } else {
                        mUrlData.setNoTitle(false);
                    }

                    // Integer.valueOf throws NumberFormatException on non-numeric text. The catch
                    // below logs it, and the remaining fields stay unset.
                    mUrlData.setCheckHeart(Integer.valueOf(urlParaArr[1]));
                    mUrlData.setTimeout(Integer.valueOf(urlParaArr[2]));
                    mUrlData.setZindex(urlParaArr[3]);
                    mUrlData.setWidth(Integer.valueOf(urlParaArr[4]));
                    mUrlData.setHeight(Integer.valueOf(urlParaArr[5]));
                    mUrlData.setLeft(Integer.valueOf(urlParaArr[6]));
                    mUrlData.setTop(Integer.valueOf(urlParaArr[7]));

                    // "0" suppresses the loading indicator in onPageStarted; any other value
                    // allows it.
                    if("0".equals(urlParaArr[8])) {
                        mUrlData.setNoLoading(true);
                    } else {
                        mUrlData.setNoLoading(false);
                    }
                }
            }
        } catch (Exception e) {
            WebViewLog.e(e);
        }

        // Applies the parsed settings to the title bar and the keep-alive handler.
        handleViewSet();
    }

    private void handleViewSet() {
        // Does nothing before initView, which is why initData's parse is applied again in
        // initView.
        if(mTitleview == null) return;

        // With no settings, the title bar is hidden and the keep-alive handler gets check type 0.
        if(mUrlData == null) {
            mTitleview.setVisibility(View.GONE);
            KeepAliveHandler keepAlive = (KeepAliveHandler)mWebview.getHandlers().get("comm.keep_alive");
            if(keepAlive != null) {
                keepAlive.setCheckType(0);
            }
            return;
        }

        if(mUrlData.isNoTitle()) {
            mTitleview.setVisibility(View.GONE);
        } else {
            mTitleview.setVisibility(View.VISIBLE);
        }

        updateTitle();

        // The keep-alive timeout is converted from seconds to milliseconds, so 3 becomes 3000.
        KeepAliveHandler keepAlive = (KeepAliveHandler)mWebview.getHandlers().get("comm.keep_alive");
        if(keepAlive != null) {
            long keepTime = mUrlData.getTimeout() * 1000l;
            keepAlive.setCheckType(mUrlData.getCheckHeart());
            keepAlive.setTimeout(keepTime);
        }
    }

    protected void updateTitle() {
        // Callers check mUrlData for null first. Empty names leave the current button and title
        // text unchanged.
        if(mUrlData.getActionData() == null) return;
        if(!TextUtils.isEmpty(mUrlData.getActionData().getLeftName())) {
            mLeftBtn.setText(mUrlData.getActionData().getLeftName());
        }

        if(!TextUtils.isEmpty(mUrlData.getActionData().getTitleName())) {
            mNameTxt.setText(mUrlData.getActionData().getTitleName());
        }

        if(!TextUtils.isEmpty(mUrlData.getActionData().getRightName())) {
            mRightBtn.setText(mUrlData.getActionData().getRightName());
        }
    }

    private String getValueByName(String url, String name) {
        String result = "";
        try {
            int i = url.indexOf("?");
            String paraStr = url.substring(i + 1);
            String parts[] = paraStr.split("&");

            for (String part : parts) {
                // Takes the first part whose key is the name. Returns "" when absent or when url is
                // null.
                if (part.startsWith(name + "=")) {
                    result = part.replace(name + "=", "");

                    break;
                }
            }
        } catch (Exception e) {
            WebViewLog.e(e);
        }

        return result;
    }

    public void uploadImage(String path, BridgeCallback callback) {
        // The upload request receives the page's callback, which may be null.
        new UploadImageRequest(callback).start(path);
    }

    /**
     * Always false here. The page reaches it through chkPermissionPublishVedio.
     */
    public boolean checkPermission4Publish() {
        return false;
    }

    private void selectImage() {
        // Runtime permission checks apply from API 23 onward. On earlier versions, permissions are
        // granted at install and the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Both permissions are requested together. The result returns to
                // onRequestPermissionsResult, which calls selectImage again.
                requestPermissions(
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        PERMISSIONS_REQUEST_GALLERY);
                return;
            }
        }

        // Single JPEG or PNG selection with camera capture allowed. The result comes back to
        // onActivityResult with REQUEST_CODE_CHOOSE.
        ImagePicker.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(false)
                .maxSelectable(1)
                .capture(true)
                .captureStrategy(new CaptureStrategy(false, "com.yixia.live.fileprovider"))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Like the other getActivity helpers below, this requires the fragment to be attached to an
     * activity.
     */
    private File getCacheDir() {
        return getActivity().getCacheDir();
    }

    @TargetApi(23)
    private int checkSelfPermission(final String perms) {
        return getActivity().checkSelfPermission(perms);
    }

    private Intent getIntent() {
        return getActivity().getIntent();
    }

    private Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

}
