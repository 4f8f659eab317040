/*
 * Shows a screen that makes a shared video available on the device and then lets the user open an
 * external messaging app with it. bindListeners reads the ShareModel passed under "share_model"
 * and loads its cover. A local video is marked ready at once and handed to the media scanner. A
 * remote video is downloaded by a FileDownloadTask, and the task's callbacks drive the progress
 * ring, the retry layout and the open button. The progress view's visibility doubles as the busy
 * flag: close and back leave at once only when it is GONE, and otherwise a dialog offers to cancel
 * the download and finish.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.download.DownloadModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.RoundNumberProgressView;

import unnamed.DownloadCallback;
import unnamed.FileDownloadTask;
import unnamed.LogUtil;
import unnamed.PathUtils;
import unnamed.StringUtil;
import unnamed.ToastUtils;
import unnamed.UrlUtils;

public class ShareWeChatBigVideo extends SXBaseActivity {
    /**
     * The running download task, set by downloadVideo; the dialog's give-up button and onDestroy
     * cancel it and then clear it.
     */
    private FileDownloadTask videoDownloader;
    private ImageButton closeButton, refreshButton;
    private Dialog closeDialog;
    private Button openButton;
    private LinearLayout saveVideoLayout, refreshLayout;
    private RoundNumberProgressView progressView;
    private TextView refreshInfoText;
    private SimpleDraweeView coverView;
    private ShareModel shareModel;
    /**
     * The same object as this; it is kept so that anonymous listeners can build views, show toasts
     * and start activities without an outer-class reference.
     */
    private Context activityContext;

    @Override
    public void initTopNavigation() {
        // Inflates the layout, finds every view and builds the close dialog; bindListeners and
        // loadData dereference these views, so this must run before them.
        setContentView(R.layout.activity_wechat_big_video);
        activityContext = this;
        closeButton = (ImageButton) findViewById(R.id.wechat_big_video_ib_close);
        coverView = (SimpleDraweeView) findViewById(R.id.wechat_big_video_sd_cover);
        refreshLayout = (LinearLayout) findViewById(R.id.wechat_big_video_refresh_ll);
        refreshButton = (ImageButton) findViewById(R.id.wechat_big_video_ib_refresh);
        refreshInfoText = (TextView) findViewById(R.id.wechat_big_video_tv_refresh_info);
        progressView = (RoundNumberProgressView) findViewById(R.id.wechat_big_video_rpv);
        saveVideoLayout = (LinearLayout) findViewById(R.id.wechat_big_video_save_video_ll);
        openButton = (Button) findViewById(R.id.wechat_big_video_b_open);

        // The dialog's title view is single-line and ends in an ellipsis when the text is too
        // long.
        final TextView view = new TextView(activityContext);
        view.setGravity(Gravity.CENTER);
        view.setPadding(10, 30, 10, 10);
        view.setTextSize(17);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(R.string.wechat_big_video_close_title);

        // The negative button has a null listener, so it only dismisses the dialog. The positive
        // button cancels the download before finishing, and clearing the field keeps onDestroy
        // from cancelling the same task again.
        closeDialog = new AlertDialog.Builder(this, R.style.dialog).setView(view).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.give_up, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (videoDownloader != null) {
                    videoDownloader.cancel();
                    videoDownloader = null;
                }
                finish();
            }
        }).setCancelable(true).create();
    }

    @Override
    public void setupContent() {

    }

    @Override
    public void bindListeners() {
        // With no model in the extras the screen closes immediately; the return is needed because
        // everything below dereferences shareModel.
        shareModel = (ShareModel) getIntent().getSerializableExtra("share_model");
        if (shareModel == null) {
            finish();
            return;
        }

        String videoUrl = shareModel.getWeChatBigVideoUrl();
        String coverUrl = shareModel.getCover();

        if (!TextUtils.isEmpty(coverUrl)) {
            FrescoDataSubscriber.setImageAuto(coverView, coverUrl);
        }

        // With an empty video URL nothing starts, and the open button keeps whatever state the
        // layout gives it.
        if (!TextUtils.isEmpty(videoUrl)) {
            // A local file needs no download, so the open button is enabled right away and the
            // file is registered with the media store.
            if (UrlUtils.isLocalFile(videoUrl)) {
                openButton.setBackgroundResource(R.drawable.wechat_big_video_open_on);
                openButton.setEnabled(true);
                scanVideoFile(videoUrl);
            } else {
                downloadVideo(videoUrl);
            }
        }
    }

    @Override
    public void loadData() {
        // The activity itself is the click listener, and onClick dispatches on view id.
        closeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_big_video_ib_close:
                // GONE is set by onFinish on both success and failure. Any other state is treated
                // as a download that may still be running, so the user confirms before leaving.
                if (progressView != null && progressView.getVisibility() == View.GONE) {
                    finish();
                } else {
                    if (closeDialog != null && !closeDialog.isShowing()) {
                        closeDialog.show();
                    }
                }
                break;
            case R.id.wechat_big_video_ib_refresh:
                // A retry re-reads the URL from the model and starts a new download task with
                // fresh callbacks.
                downloadVideo(shareModel.getWeChatBigVideoUrl());
                break;
            case R.id.wechat_big_video_b_open:
                // launchWeChat already checks resolveActivity; the catch covers a startActivity
                // that still finds no target and shows the same message.
                try {
                    launchWeChat(activityContext);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show(activityContext, R.string.sns_weixin_uninstall);
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Every exit path, including the dialog and the close button, plays the bottom slide-out
        // animation pair.
        super.finish();
        overridePendingTransition(R.anim.activity_bottom_in_login, R.anim.activity_bottom_out_login);
    }

    /**
     * Downloads objectPath into PathUtils.getVideoDir() and reflects each callback in the UI.
     * onStart shows the ring at 1 so it is not blank before the first progress report.
     */
    private void downloadVideo(String objectPath) {
        DownloadModel downloadModel = new DownloadModel(objectPath);
        videoDownloader = new FileDownloadTask() {
            @Override
            protected String getSaveDir() {
                return PathUtils.getVideoDir();
            }
        };
        videoDownloader.start(downloadModel, new DownloadCallback() {
                    @Override
                    public void onStart(DownloadModel task) {
                        super.onStart(task);
                        if (progressView != null) {
                            progressView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                            progressView.setText("正在保存视频");
                            progressView.setProgress(1);
                        }
                    }

                    @Override
                    public void onProgress(DownloadModel task, int progress) {
                        super.onProgress(task, progress);
                        if (progressView != null) {
                            progressView.setProgress(progress);
                        }
                    }

                    @Override
                    public void onFinish(int state, DownloadModel task) {
                        // A state of zero or below is a failure: the retry layout appears, the
                        // ring hides so close and back exit directly, and the open button is
                        // disabled.
                        if (state <= 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.GONE);
                            openButton.setEnabled(false);
                        } else {
                            if (progressView != null) {
                                progressView.setVisibility(View.GONE);
                            }
                            // On success the saved notice stays visible for 1000 ms, after which
                            // handler.postDelayed hides it and enables the open button. Meanwhile
                            // a toast names the save directory and the file is scanned.
                            saveVideoLayout.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    saveVideoLayout.setVisibility(View.GONE);
                                    openButton.setBackgroundResource(R.drawable.wechat_big_video_open_on);
                                    openButton.setEnabled(true);
                                }
                            }, 1000);
                            ToastUtils.show(activityContext, "视频已保存至" + task.getDownloadFileDir() + "目录");
                            scanVideoFile(task.getDownloadFilePath());
                        }
                    }
                }
        );
    }

    /**
     * An empty path is ignored. A scan exception is only printed, so a failed scan never
     * interrupts the flow. The completion callback only logs the scanned path and the new content
     * URI.
     */
    private void scanVideoFile(String filepath) {
        if (StringUtil.isEmpty(filepath)) {
            return;
        }
        try {
            MediaScannerConnection.scanFile(this, new String[]{filepath},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            LogUtil.log("scanvideo",
                                    "Finished scanning " + path + " New row: " + uri);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Cancels a download that is still in flight when the screen is destroyed.
        super.onDestroy();
        if (videoDownloader != null) {
            videoDownloader.cancel();
            videoDownloader = null;
        }
    }

    /**
     * Builds an explicit launcher intent for the external app's main activity, and it never
     * returns null. NEW_TASK lets any Context start it, and RESET_TASK_IF_NEEDED brings an
     * existing task back to its root.
     */
    public Intent createWeChatIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        return intent;
    }

    public void launchWeChat(Context context) {
        Intent intent = createWeChatIntent();
        // resolveActivity returns null when no installed activity matches the component, which
        // produces the same "not installed" toast as the catch in onClick.
        if (intent == null || intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.show(context, R.string.sns_weixin_uninstall);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule as the close button: it leaves directly only when no download
        // appears active.
        if (progressView != null && progressView.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            if (closeDialog != null && !closeDialog.isShowing()) {
                closeDialog.show();
            }
        }
    }
}
