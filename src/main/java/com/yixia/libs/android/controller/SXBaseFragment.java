/*
 * Base fragment whose onCreateView fixes the setup order: the subclass builds the root view, the
 * top bar buttons are looked up in it, then the view, left-button, skin, data and listener hooks
 * run, each an empty default meant to be overridden. A request's start and finish are both posted
 * to the fragment's handler, which shows and hides a single reused loading dialog.
 */
package com.yixia.libs.android.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.R;

import unnamed.LoadingDialog;

/**
 * 应用内部Fragment基类: builds its root view, then sets up views, skin, data and listeners in that
 * order, and shows a loading dialog while one of its requests runs.
 */
public abstract class SXBaseFragment extends Fragment implements
        SXBaseDataRequest.SXBaseDataRequestListener, View.OnClickListener {

    protected Context mContext;
    protected View rootView;
    protected String title;
    private LoadingDialog loadingDialog;

    /**
     * Made with no looper argument, so it runs on the looper of the thread that constructs the
     * fragment; messages that arrive after the fragment is detached are dropped by the isAdded
     * check.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                handlerHandleMessage(msg);
            }
        }
    };

    /** The top bar's left and right buttons of the fragment's layout. */
    protected ImageButton ibt_top_left;
    protected ImageButton ibt_top_right;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        rootView = onCreateRootView(inflater, container, savedInstanceState);
        if (rootView != null) {
            // Either button stays null when the layout lacks its id; the hooks below still run
            // when onCreateRootView returns null, so overrides must allow for a null rootView.
            ibt_top_left = (ImageButton) rootView.findViewById(R.id.ibt_top_nav_left);
            ibt_top_right = (ImageButton) rootView.findViewById(R.id.ibt_top_nav_right);
        }
        initApplicationView();
        setTopNavLeftButton();
        setupApplicationSkin();
        initApplicationData();
        initApplicationListenner();
        return rootView;
    }

    protected abstract View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initApplicationView() {
    }

    protected void setupApplicationSkin() {
    }

    protected void initApplicationData() {
    }

    protected void initApplicationListenner() {
    }

    protected void setTopNavLeftButton() {
    }

    protected void handlerHandleMessage(Message msg) {
    }

    /** Shows the title in the fragment's top bar, or else in its SX activity's. */
    public void setTitle(String title) {
        this.title = title;
        // Before onCreateView, or when the layout has no title view, the title goes to an
        // SXBaseActivity host; with any other host it is only stored.
        TextView titleView = rootView == null ? null : (TextView) rootView.findViewById(R.id.tv_top_nav_title);
        if (titleView != null) {
            titleView.setText(title);
        } else if (getActivity() instanceof SXBaseActivity) {
            ((SXBaseActivity) getActivity()).updateTitle(title);
        }
    }

    public void startLoadingWait(Context context) {
        // No dialog is made or shown when the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // One dialog is made per fragment and reused; the isShowing check keeps repeated starts
        // from showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void stopLoadingWait() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Called on the request's thread, so the dialog is shown through the handler. */
    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startLoadingWait(mContext);
            }
        });
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
        // Posted to the same handler as the start, so a start and its finish run in that order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stopLoadingWait();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes, so the dialog does not stay up after the fragment's view
        // is destroyed.
        stopLoadingWait();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending post and message, so no queued dialog work runs after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
    }
}
