/*
 * Hosts a bridge-enabled WebView inside a fragment and sets its title bar, loading HUD, keep-alive
 * heartbeat and layer placement from a comma-separated "yzbp" query parameter on each URL.
 * onActivityCreated reads the start URL from the activity intent, builds the views, sets the
 * listener, registers handlers through the overridable regDefHandlers hook, then loads the URL.
 * The shared mWebEvent listener sends page events back here: onPageStarted re-parses the URL into
 * mUrlData, and errors swap the content for the error view. Image requests from the page run
 * through a permission check, a picker, a crop and an upload, with the page callback held in
 * mCallbackMap until the crop returns.
 */
package com.yixia.xiaokaxiu.onewebview.view;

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

import com.yixia.mobile.android.onewebview.data.H5RegActionData;
import com.yixia.mobile.android.onewebview.data.H5UrlData;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.inf.listener.SampleOneWebviewListener;
import com.yixia.mobile.android.onewebview.net.UploadImageRequest;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.simple.handler.KeepAliveHandler;
import com.yixia.mobile.android.onewebview.util.WebViewLog;
import com.yixia.mobile.android.onewebview.view.BridgeWebView;
import com.yixia.xiaokaxiu.R;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import unnamed.HandlerProvider;
import com.soundcloud.android.crop.Crop;
import unnamed.ImagePicker;
import unnamed.ProgressHud;
import unnamed.SafeRunnable;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public class XKXBaseWebviewFragment extends Fragment implements View.OnClickListener {

    /**
     * 是否显示标题，是否检测心跳，超时时间，zIndex，webview的宽，webview的高，webview的位置，是否显示loading
     */
    private static final String DEFAULT_URL_PARA = "1,0,10,3,0,0,0,0,0";
    private static final String URL_PARA="yzbp";
    /**
     * Fallback HUD timeout in seconds, used when mUrlData is null or its timeout is not positive.
     */
    private static final int LOADING_TIMEOUT_SEC = 5;
    /**
     * Request code for the camera and storage permission prompt; onRequestPermissionsResult
     * reopens the picker only for this code.
     */
    private static final int PERMISSIONS_REQUEST_GALLERY = 7;
    /**
     * Request code for the image picker; its result starts the crop step in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 8;
    private View mRootView = null;
    private RelativeLayout mContentView = null;
    private BridgeWebView mWebview = null;
    private LinearLayout mTitleview = null;
    private LinearLayout mErrorView = null;
    private TextView mLeftBtn = null;
    private TextView mNameTxt = null;
    private TextView mRightBtn = null;
    private ProgressHud zProgressHUD = null;
    private String mStartUrl = "";
    private String mErrorUrl = "";
    private H5UrlData mUrlData = null;
    /**
     * Page callbacks keyed by the picName passed to onSelectImg. The crop result removes only the
     * "comm.upload" key, so a callback stored under any other name is never used by that path.
     */
    private HashMap<String, BridgeCallback> mCallbackMap = new HashMap<>();
    /**
     * Set by onReceivedError, cleared by handleUrl at each page start, and read by onPageFinished
     * to choose between showing content and dismissing the HUD.
     */
    private volatile boolean isLoadError = false;
    private SampleOneWebviewListener mWebEvent = new SampleOneWebviewListener() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // The failing URL is recorded for the error view, and the flag set next makes the
            // later onPageFinished dismiss the HUD and keep the error page.
            showErrorPage(failingUrl, description);
            isLoadError = true;

        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            handleContainerUrl(url);
            if (formatUrl(mStartUrl).equals(formatUrl(url)) && !(mUrlData != null && mUrlData.isNoLoading()))
                showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // On success hideLoading(true) only shows a success message; the delayed task from
            // showLoading is what dismisses the HUD.
            hideLoading(!isLoadError);
            if (!isLoadError)
                showWebContent();

        }

        @Override
        public void onSelectImg(String picName, BridgeCallback callback) {
            // selectImage may return early to ask for permissions; the callback is stored either
            // way, and picking resumes from onRequestPermissionsResult. A second request with the
            // same name replaces the earlier callback.
            selectImage();
            mCallbackMap.put(picName, callback);
        }

        @Override
        public void onErrorPage(String failingUrl, String errorCode) {
            showErrorPage(failingUrl, errorCode);
        }

        @Override
        public void onRegAction(H5RegActionData data) {
            // When mUrlData is null (yzbp lacked nine fields), the registered actions are dropped
            // and the title is left unchanged.
            if (mUrlData != null) {
                mUrlData.setActionData(data);
                 if(data!=null&&!TextUtils.isEmpty(data.getBackBtnAction())){//如果网页返回按钮有事件，那么不进行原生处理
                    mUrlData.setHasBack(true);
                }else{
                     mUrlData.setHasBack(false);
                 }
                updateTitle();
            }

        }

        @Override
        public void handleContainerUrl(String url) {
            handleUrl(url);
        }

        @Override
        public boolean chkPermissionPublishVedio() {
            return checkPermission4Publish();
        }
    };

    public BridgeWebView getWebview() {
        return mWebview;
    }

    public ViewGroup getRootView() {
        return mContentView;
    }

    public SampleOneWebviewListener getWebEvent() {
        return mWebEvent;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.xkx_webview_content, container, false);
        return mRootView;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. initData parses the intent URL before the views exist, so
        // handleViewSet skips at that point because mTitleview is null. initView then creates the
        // WebView that initListener and loadUrl need, and reapplies the parsed settings.
        initData();
        initView();
        initListener();
        loadUrl(mStartUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page gets the "appDidEnterBackground" message first, then each registered handler;
        // an exception from one handler is logged so the rest still get onPause.
        mWebview.send2web("appDidEnterBackground");
        for (DataBridgeHandler d : mWebview.getHandlers().values()) {

            try {
                d.onPause();
            } catch (Exception e) {
                WebViewLog.e(e);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mWebview.send2web("appWillEnterForeground");
        for (DataBridgeHandler d : mWebview.getHandlers().values()) {
            try {
                d.onResume();
            } catch (Exception e) {
                WebViewLog.e(e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Handlers are removed while the WebView still exists, before it is destroyed.
        unregDefHandlers();
        if (mWebview != null)
            mWebview.destroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop comes back without data and ends here.
        if(data==null)
            return;
        // The crop target is named after the current time in milliseconds plus ".jpg", inside the
        // activity cache directory.
        String imageName = System.currentTimeMillis() + ".jpg";
        if (requestCode == REQUEST_CODE_CHOOSE) {//选取图片，进行切图
            List<Uri> selected = ImagePicker.obtainResult(data);
            if (selected != null && selected.size() > 0) {
                // Only the first picked Uri is cropped, since the picker allows one. The crop
                // writes to the cache file and returns with request code 6709, which the next
                // branch handles.
                Crop.of(selected.get(0), Uri.fromFile(new File(getCacheDir(), imageName)))
                        .configure()
                        .start(getActivity(), this, 6709);
            }
        } else if (requestCode == 6709) {
            // The cropped file's path is uploaded with the callback stored under "comm.upload".
            // Removing it makes the callback fire once; if none was stored, the upload gets null.
            Uri resultUri = Crop.getOutput(data);
            if (resultUri == null || TextUtils.isEmpty(resultUri.getPath()))
                return;
            String imageUrl = resultUri.getPath();
            WebViewLog.i("imageUrl=" + imageUrl);
            if (!TextUtils.isEmpty(imageUrl))
                uploadImage(imageUrl, mCallbackMap.remove("comm.upload"));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, an empty result from a cancelled prompt, or any denied
        // permission stops here; only when every permission is granted does the picker reopen.
        if (requestCode != PERMISSIONS_REQUEST_GALLERY || grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        selectImage();
    }

    /**
     * 上传图片
     */
    public void uploadImage(String url, BridgeCallback handler) {
        // UploadImageRequest gets the page callback so it can report the upload result.
        new UploadImageRequest(handler).start(url);
    }

    @Override
    public void onClick(View v) {
        WebViewLog.i("mWebview=" + mWebview);
        int viewId = v.getId();
        if (mWebview != null) {
            // A tap on the error view calls reload on the WebView's current page.
            if (viewId == R.id.web_error_container) {//点击错误页面，重新加载
                String url = mErrorUrl;
                if (TextUtils.isEmpty(mErrorUrl))
                    url = mStartUrl;
                mWebview.reload();
            } else {//点击标题
                WebViewLog.i("mUrlData=" + mUrlData);
                // When the page has registered actions, left sends its action or closes the
                // activity when that action is empty, while the title and right taps send their
                // actions even if empty. Without actions, only left does anything, closing the
                // activity.
                if (mUrlData != null && mUrlData.getActionData() != null) {
                    if (viewId == R.id.wv_title_btn_left) {
                        if (!TextUtils.isEmpty(mUrlData.getActionData().getLeftAction()))
                            mWebview.send2web(mUrlData.getActionData().getLeftAction());
                        else {
                            getActivity().finish();
                        }
                    } else if (viewId == R.id.wv_title_txt_container) {
                        mWebview.send2web(mUrlData.getActionData().getTitleAction());
                    } else if (viewId == R.id.wv_title_btn_right) {
                        mWebview.send2web(mUrlData.getActionData().getRightAction());
                    }
                }else{
                    if (viewId == R.id.wv_title_btn_left) {
                        getActivity().finish();
                    }
                }
            }

        }
    }

    /**
     * 设置初始url
     */
    public void setStartUrl(String url) {
        // The URL's yzbp is parsed at once; if this runs before the views exist, only mUrlData
        // changes and the view setup waits for initView.
        mStartUrl = url;
        handleUrl(mStartUrl);
    }

    /**
     * 网页加载新的url
     */
    public void setLoadUrl(String url) {
        // Sets the new URL as the start URL, so the HUD test in onPageStarted matches it, and then
        // loads it.
        setStartUrl(url);
        loadUrl(url);
    }

    /**
     * 显示web
     */
    public void showWebContent() {
        // Clearing the error URL marks the page as loaded without error.
        mErrorUrl = null;
        mContentView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * 显示错误页面
     */
    public void showErrorPage(String failingUrl, String description) {
        mErrorUrl = failingUrl;
        mContentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {
        // One HUD instance is reused until hideLoading(false) clears the reference.
        if (zProgressHUD == null)
            zProgressHUD = new ProgressHud(getActivity());
        zProgressHUD.setMessage("加载中");
        zProgressHUD.show();
        // Example: a yzbp timeout of 10 gives 10000 ms; with null mUrlData or a timeout of 0 the
        // HUD timeout is 5000 ms.
        long timeout = 1000L*(mUrlData != null&&mUrlData.getTimeout()>0 ? mUrlData.getTimeout() : LOADING_TIMEOUT_SEC);
        // When the timer fires, the HUD is dismissed whether or not the page has finished,
        // including one that is already showing the success message.
        HandlerProvider.getHandler(true).postDelayed(new SafeRunnable() {
            @Override
            public void runInTryCatch() {
                hideLoading(false);
            }
        }, timeout);
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoading(boolean success) {
        if (zProgressHUD != null) {
            if (success) {
                zProgressHUD.showSuccess("成功");
            } else {
                zProgressHUD.dismiss();
                zProgressHUD = null;
            }
        }
    }

    /**
     * 返回键
     */
    public boolean onBackBtn() {
        // Returns true when the page handles back through its registered back action, or when
        // WebView history exists. Returning false lets the activity do its default back.
        boolean isHandle = false;
        if (mUrlData != null&&mUrlData.isHasBack()) {
            // isHasBack becomes true only in onRegAction with a non-empty back action, so the
            // action data is set here.
            mWebview.send2web(mUrlData.getActionData().getBackBtnAction());
            isHandle = true;
        } else if (mWebview.canGoBack()) {
            isHandle = true;
            mWebview.goBack();
        }
        return isHandle;
    }

    private void initView() {
        mTitleview = (LinearLayout) mRootView.findViewById(R.id.web_title_include);
        mErrorView = (LinearLayout) mRootView.findViewById(R.id.web_error_container);
        mContentView = (RelativeLayout) mRootView.findViewById(R.id.web_content_container);
        mLeftBtn = (TextView) mRootView.findViewById(R.id.wv_title_btn_left);
        mNameTxt = (TextView) mRootView.findViewById(R.id.wv_title_txt);
        mRightBtn = (TextView) mRootView.findViewById(R.id.wv_title_btn_right);
        initTitleBar();
        initWeb();
        handleViewSet();
    }

    private void initTitleBar() {
        // Initial title from the intent; a non-empty titleName registered by the page replaces it
        // in updateTitle.
        String title = getIntent().getStringExtra("XIAOKAXIU_WEB_TITLE");
        mNameTxt.setText(title);
    }

    private void initWeb() {
        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebview = new BridgeWebView(getContext());
        mWebview.setLayoutParams(pp);
        // Lets media play without a tap, on API 18 and above as the test is written.
        if (Build.VERSION.SDK_INT > 17) {
            mWebview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        RelativeLayout zindexLayout = null;

        try {
            // The yzbp zIndex string is used as a view tag in the content layout; with the default
            // "3", the child tagged "3" hosts the WebView. A null mUrlData throws here, the
            // exception is caught, and the code falls back to child_3.
            zindexLayout = (RelativeLayout) mContentView.findViewWithTag(mUrlData.getZindex());
        } catch (Exception e) {
            WebViewLog.e(e);
        }
        if (zindexLayout == null) {
            zindexLayout = (RelativeLayout) mContentView.findViewById(R.id.child_3);
        } else {
            WebViewLog.i("mUrlData=" + mUrlData);
        }
        zindexLayout.addView(mWebview, pp);

        mWebview.setRootView(mContentView);
    }


    private void initData() {
        // The start URL comes from the "url" intent extra; if it is empty, mUrlData stays null and
        // nothing loads.
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            WebViewLog.i("url is null");
        } else
            setStartUrl(url);
    }

    private String formatUrl(String url) {

        return url.replaceAll("\\n", "").replaceAll("/", "");
    }

    private void initListener() {
        mLeftBtn.setOnClickListener(this);
        mRootView.findViewById(R.id.wv_title_txt_container).setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mErrorView.setOnClickListener(this);
        mWebview.setEventListener(mWebEvent);
        // Runs after mWebview exists, so subclass overrides can register handlers on it.
        regDefHandlers();
    }

    private void loadUrl(String url) {
        WebViewLog.i("url=" + url + ",webview=" + mWebview);
        // Empty URLs do nothing, and so do calls made before the WebView exists; onActivityCreated
        // later loads the stored start URL.
        if (!TextUtils.isEmpty(url)&&mWebview!=null)
            mWebview.loadUrlStr(url, null);
    }

    /**
     * Empty hooks; a subclass overrides both to register and remove its bridge handlers.
     */
    public void regDefHandlers() {
    }

    public void unregDefHandlers() {
    }

    /**
     * 处理yzbp
     */

    private void handleUrl(String url) {
        // Per-page state is reset, so a failed earlier page does not carry its error flag into the
        // new load.
        isLoadError = false;
        mErrorUrl = "";
        mUrlData = null;
        String yzbp = getValueByName(url, URL_PARA);
        if (TextUtils.isEmpty(yzbp))
            yzbp = DEFAULT_URL_PARA;
        if (!TextUtils.isEmpty(yzbp)) {
            try {
                String[] datas = yzbp.split(",");
                // With any field count other than nine, mUrlData stays null. A non-numeric field
                // throws after mUrlData was created, leaving the earlier setters applied and the
                // rest at their defaults.
                if (datas != null && datas.length == 9) {
                    mUrlData = new H5UrlData();
                    if ("0".equals(datas[0]))
                        mUrlData.setNoTitle(true);
                    else
                        mUrlData.setNoTitle(false);
                    mUrlData.setCheckHeart(Integer.valueOf(datas[1]));
                    mUrlData.setTimeout(Integer.valueOf(datas[2]));
                    mUrlData.setZindex(datas[3]);
                    mUrlData.setWidth(Integer.valueOf(datas[4]));
                    mUrlData.setHeight(Integer.valueOf(datas[5]));
                    mUrlData.setLeft(Integer.valueOf(datas[6]));
                    mUrlData.setTop(Integer.valueOf(datas[7]));
                    if ("0".equals(datas[8]))
                        mUrlData.setNoLoading(true);
                    else
                        mUrlData.setNoLoading(false);


                }
            } catch (Exception e) {
                WebViewLog.e(e);
            }

        }
        handleViewSet();
    }

    private void handleViewSet() {
        // Skipped until initView has found the views; initView calls this again afterward.
        if (mTitleview != null) {
            if (mUrlData == null) {
                mTitleview.setVisibility(View.GONE);
                // With no URL data, the keep-alive handler, if registered, gets check type 0.
                KeepAliveHandler handler = (KeepAliveHandler) mWebview.getHandlers().get("comm.keep_alive");
                if (handler != null)
                    handler.setCheckType(0);
            } else {
                if (mUrlData.isNoTitle()) {
                    mTitleview.setVisibility(View.GONE);
                } else
                    mTitleview.setVisibility(View.VISIBLE);
                updateTitle();
                KeepAliveHandler handler = (KeepAliveHandler) mWebview.getHandlers().get("comm.keep_alive");
                if (handler != null) {
                    // The yzbp timeout is in seconds and the handler takes milliseconds, so 10
                    // becomes 10000.
                    long timeout = 1000L * mUrlData.getTimeout();
                    handler.setCheckType(mUrlData.getCheckHeart());
                    handler.setTimeout(timeout);
                }

            }

        }

    }

    /**
     * 更新标题
     */
    protected void updateTitle() {
        // Requires a non-null mUrlData; both callers check this. Each label changes only when its
        // name is non-empty, except the right button, which is hidden when its name is empty. A
        // left name also removes the button's drawables.
        if (mUrlData.getActionData() != null) {

            if (!TextUtils.isEmpty(mUrlData.getActionData().getLeftName())) {
                mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mLeftBtn.setText(mUrlData.getActionData().getLeftName());
            }

            if (!TextUtils.isEmpty(mUrlData.getActionData().getTitleName())) {
                mNameTxt.setText(mUrlData.getActionData().getTitleName());
            }

            if (!TextUtils.isEmpty(mUrlData.getActionData().getRightName())) {
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setText(mUrlData.getActionData().getRightName());
            } else
                mRightBtn.setVisibility(View.GONE);


        }
    }

    /**
     * 获取url中key对应的value
     */
    private String getValueByName(String url, String key) {
        String value = "";
        try {
            // With no "?" in the URL, indexOf returns -1 and the whole string is scanned. The
            // value runs up to the next "&" and is not URL-decoded. A null URL throws, and the
            // exception is caught. The method returns "" when the key is absent.
            url = url.substring(url.indexOf("?") + 1);
            String[] pair = url.split("&");
            for (String currentPair : pair) {
                if (currentPair.startsWith(key + "=")) {
                    value = currentPair.replace(key + "=", "");
                    break;
                }
            }
        } catch (Exception e) {
            WebViewLog.e(e);
        }


        return value;
    }


    /**
     * 从图库选择图片
     */
    private void selectImage() {
        // On API 23 and above, both camera and storage read permissions must be granted; if either
        // is missing, both are requested and the picker waits for the result.
        if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_GALLERY);
            return;
        }
        // The picker allows one JPEG or PNG, with preview, and its result returns with
        // REQUEST_CODE_CHOOSE.
        ImagePicker.from(this)
                .setMimeTypes(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .setCountable(false)
                .setMaxSelectable(1)
                .setShowPreview(true)
                .setCaptureStrategy(new CaptureStrategy(false, "com.yixia.live.fileprovider"))
                .setSpanCount(1)
                .setThumbnailScale(0.85f)
                .setTheme(R.style.Matisse_Dracula)
                .setImageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private File getCacheDir() {
        return getActivity().getCacheDir();
    }


    @TargetApi(23)
    private int checkSelfPermission(String permission) {
        return getActivity().checkSelfPermission(permission);
    }

    private Intent getIntent() {
        return getActivity().getIntent();
    }

    private Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    /**
     * 检测发布权限
     */
    public boolean checkPermission4Publish() {
        boolean hasPermission = false;

        return hasPermission;
    }


}
