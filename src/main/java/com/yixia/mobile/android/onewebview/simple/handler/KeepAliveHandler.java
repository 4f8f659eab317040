/*
 * Watches a BridgeWebView for a load timeout using a Timer task. The task fires every timeout plus
 * 3 seconds and, unless paused, reloads the page or shows an error page once more than timeout ms
 * have passed since checkTime. A "comm.keep_alive" message from the page stamps the time and
 * pauses the checks. The constructor's startTimer call sees timeout 0 and schedules nothing, so
 * setTimeout with a positive value starts the checks. The check runs on the Timer thread, while
 * the page action goes to a posted SafeRunnable.
 */
package com.yixia.mobile.android.onewebview.simple.handler;

import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.WebViewLog;
import com.yixia.mobile.android.onewebview.view.BridgeWebView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.SafeRunnable;
import unnamed.HandlerProvider;

public class KeepAliveHandler extends DataBridgeHandler {
    public static final String KEEP_ALIVE_STR_KEY = "comm.keep_alive";

    private static final long CHECK_DELAY_TIME = 3 * 1000;

    public static final int CHECK_TYPE_EMPTY_CODE = 0x00;

    public static final int CHECK_TYPE_RELOAD_CODE = 0x01;

    public static final int CHECK_TYPE_ERROR_PAGE_CODE = 0x02;

    private Timer mTimer = new Timer("OneWebview KeepAliveHandler Timer");
    private TimerTask mTask = null;
    /**
     * Starts at 0, so the first check after setTimeout finds the timeout exceeded unless handle
     * has already run.
     */
    private long checkTime = 0;
    private long timeout = 0;
    /**
     * Written by handle and setCheckType, read by the Timer task.
     */
    private boolean isPause = false;
    private int mCheckType = CHECK_TYPE_EMPTY_CODE;
    /**
     * volatile because the Timer thread reads this reference while onDestory may set it to null.
     */
    private volatile WeakReference<BridgeWebView> mWebView = null;

    public KeepAliveHandler(BridgeWebView web) {
        super(false);
        mWebView = new WeakReference<BridgeWebView>(web);
        startTimer();
    }

    @Override
    public void onDestory() {
        mWebView.clear();
        mWebView = null;
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mTimer.cancel();
        mTimer = null;
    }

    @Override
    public void handle(Object data, BridgeCallback function) {
        // Stamps the last sign of life and pauses checking; only setCheckType with a non-empty
        // type clears the pause.
        checkTime = System.currentTimeMillis();
        isPause = true;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
        startTimer();
    }

    public void setCheckType(int checkType) {
        mCheckType = checkType;
        // The empty type has no action to take, so it pauses checks; any other type resumes them.
        isPause = checkType == CHECK_TYPE_EMPTY_CODE;
    }

    private void startTimer() {
        if (timeout > 0) {
            // Cancels the earlier task, so repeated setTimeout calls leave one task scheduled.
            if (mTask != null) {
                mTask.cancel();
            }
            mTask = new TimerTask() {
                @Override
                public void run() {
                    WebViewLog.i("isPause=" + isPause);
                    if (!isPause) {
                        checkTimer();
                    }

                }
            };
            // Both the first delay and the period are timeout + 3000 ms; with timeout 5000 the
            // task runs at 8 s, 16 s, 24 s and so on. This local hides the field of the same name.
            long checkTime = timeout + CHECK_DELAY_TIME;
            mTimer.schedule(mTask, checkTime, checkTime);
            WebViewLog.i("checkTime=" + checkTime);
        } else {
            WebViewLog.i("timeout=" + timeout);
        }
    }

    private void checkTimer() {
        long now = System.currentTimeMillis();
        WebViewLog.i("now=" + now + ",checkTime=" + checkTime + ",checkType=" + mCheckType);
        // Example: timeout 5000, checkTime 10000 and now 16000 give 6000 > 5000, so the action
        // fires and checkTime moves to 16000.
        if (now - checkTime > timeout) {
            checkTime = now;
            final WeakReference<BridgeWebView> ref = mWebView;
            // Copies the field first, so onDestory setting it to null in the meantime cannot cause
            // a null dereference here.
            final BridgeWebView web = ref != null ? ref.get() : null;
            if (web != null) {
                HandlerProvider.getHandler(true).post(new SafeRunnable() {
                    @Override
                    public void runInTryCatch() {
                        // mCheckType is read when the posted task runs, not when it was queued.
                        if (mCheckType == CHECK_TYPE_ERROR_PAGE_CODE) {
                            web.showErrorPage(web.getUrl(), "h5 load time out.");
                        } else if (mCheckType == CHECK_TYPE_RELOAD_CODE) {
                            web.reload();
                        }
                    }
                });
            } else {
                WebViewLog.i("web is null");
            }
        } else {
            WebViewLog.i("checkTimer is ok");
        }
    }

    @Override
    public Class getTypeClass() {
        return null;
    }

}
