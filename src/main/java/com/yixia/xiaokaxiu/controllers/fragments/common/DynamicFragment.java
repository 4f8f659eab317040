/*
 * Displays a fixed layout titled "动态消息" and, when a request fails, shows that result's error
 * message; it issues no requests and handles no clicks of its own.
 */
package com.yixia.xiaokaxiu.controllers.fragments.common;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.R;

public class DynamicFragment extends SXBaseFragment {
    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_dynamicfragment, null);
    }

    @Override
    protected void initApplicationView() {
        super.initApplicationView();
    }

    @Override
    protected void setupApplicationSkin() {

    }

    @Override
    protected void initApplicationData() {
        setTitle("动态消息");
    }

    @Override
    protected void initApplicationListenner() {

    }

    @Override
    protected void handlerHandleMessage(Message msg) {
        super.handlerHandleMessage(msg);
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
        super.requestDidFinished(request, requestResult);
        // Successful results are ignored here; only failures are surfaced, through the result
        // object's own error display using the fragment's context.
        if(!requestResult.isResponseSuccess()){
            requestResult.showErrorMessage(mContext);
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the NetworkBench tracing agent; no other click behaviour exists.
        NBSEventTrace.onClickEvent(view);
    }
}
