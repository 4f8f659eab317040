/*
 * Handles WebView download requests: each is offered first to an optional listener, and if the
 * listener does not claim it and the context is still reachable, it is queued with the system
 * DownloadManager into the public download folder. The same object is also a broadcast receiver
 * for download completion. When the completed id equals the last queued id, it opens the
 * downloaded file with a view intent typed as an Android package archive. Only the most recent
 * queued id is kept, so an earlier download that finishes after a later one is ignored. The filter
 * field holds the completion action for registering this receiver, but this class never registers
 * itself.
 */
package com.yixia.mobile.android.onewebview.inf.listener;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.DownloadListener;

import java.lang.ref.WeakReference;

public class OneWebDownloadListener extends BroadcastReceiver implements DownloadListener {

    private OneWebviewListener mJinWebviewLinstener = null;
    /**
     * Held weakly so the listener does not keep the context alive; it stays null when built
     * without a context, which turns off the DownloadManager fallback.
     */
    private WeakReference<Context> ctx = null;
    private IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    /**
     * Id returned by the last enqueue, or -1 until one has been queued.
     */
    private long refernece = -1;

    public OneWebDownloadListener(OneWebviewListener linstener, final Context context) {
        super();

        if (null != linstener)
            mJinWebviewLinstener = linstener;

        if (null != context) {
            ctx = new WeakReference<>(context);
        }
    }

    public OneWebDownloadListener() {
        this(null, null);
    }

    public OneWebDownloadListener(final Context context) {
        this(null, context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Only the download this instance queued most recently leads to opening a file.
        if (refernece == id) {
            Intent intent_i = new Intent(Intent.ACTION_VIEW);
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            intent_i.setDataAndType(dm.getUriForDownloadedFile(refernece), "application/vnd.android.package-archive");
            intent_i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The opened app needs read permission on the content URI that DownloadManager hands
            // out.
            intent_i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent_i);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

        boolean isJinLinstener = false;
        if (null != mJinWebviewLinstener) {
            isJinLinstener = mJinWebviewLinstener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
        }

        // A listener that returns true has handled the download itself, so nothing is queued.
        if (!isJinLinstener) {
            if (null != ctx) {
                Context context = ctx.get();
                if (null != context) {
                    Uri uri = Uri.parse(url);
                    DownloadManager.Request mRequest = new DownloadManager.Request(uri);
                    mRequest.setAllowedOverRoaming(false);
                    mRequest.setMimeType(mimeType);
                    String name = url.substring(url.lastIndexOf("/") + 1);
                    mRequest.setTitle(name);
                    mRequest.setDestinationInExternalPublicDir("/download/", name);
                    mRequest.allowScanningByMediaScanner();
                    mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    mRequest.setVisibleInDownloadsUi(true);
                    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    // This overwrites the previous id, so only this download is watched for
                    // completion.
                    refernece = dm.enqueue(mRequest);
                }
            }
        }
    }
}
