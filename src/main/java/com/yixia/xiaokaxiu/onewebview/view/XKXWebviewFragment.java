/*
 * Fills the base fragment's handler hooks. It registers eleven named bridge handlers when the
 * listeners are set up and removes the same eleven names when the fragment is destroyed.
 */
package com.yixia.xiaokaxiu.onewebview.view;

import com.yixia.xiaokaxiu.onewebview.plugiin.ActionTaskHandler;
import com.yixia.xiaokaxiu.onewebview.plugiin.AddAttentionTaskHandler;
import com.yixia.xiaokaxiu.onewebview.plugiin.CheckLoginTaskHandler;
import com.yixia.xiaokaxiu.onewebview.plugiin.CloseTaskHandler;
import com.yixia.xiaokaxiu.onewebview.plugiin.DataTaskHandler;
import com.yixia.xiaokaxiu.onewebview.plugiin.LoginTaskHandler;
import com.yixia.xiaokaxiu.onewebview.plugiin.PageJumpTaskHandler;
import com.yixia.xiaokaxiu.onewebview.plugiin.SchemaActionTaskHandler;
import com.yixia.xiaokaxiu.onewebview.plugiin.SchemaListTaskHandler;
import com.yixia.xiaokaxiu.onewebview.plugiin.ShareTaskHandler;
import com.yixia.xiaokaxiu.onewebview.plugiin.ShowDialogTaskHandler;

public class XKXWebviewFragment extends XKXBaseWebviewFragment {


    /**
     * 注册处理器
     */
    @Override
    public void regDefHandlers() {
        // The base hook is empty; calling it keeps this override working if the base class later
        // adds handlers.
        super.regDefHandlers();
        // Each name is the key the page uses to call a handler, and the same key is used to look
        // the handler up from the WebView's handler map.
        getWebview().registerHandler("net.data_task", new DataTaskHandler());
        // Most handlers get the hosting activity. They are registered from onActivityCreated, so
        // getActivity() is available here.
        getWebview().registerHandler("comm.close_window", new CloseTaskHandler(this.getActivity()));
        getWebview().registerHandler("comm.share", new ShareTaskHandler(this.getActivity()));
        getWebview().registerHandler("comm.get_action_list", new ActionTaskHandler(this.getActivity()));
        getWebview().registerHandler("comm.check_login", new CheckLoginTaskHandler());
        // The activity looks up "comm.user_login" by this key to deliver login results, so the
        // name must stay in step with that lookup.
        getWebview().registerHandler("comm.user_login", new LoginTaskHandler(getActivity()));
        getWebview().registerHandler("comm.show_dialog", new ShowDialogTaskHandler(getActivity()));
        getWebview().registerHandler("comm.follow_user", new AddAttentionTaskHandler(getActivity()));
        getWebview().registerHandler("comm.pageJump", new PageJumpTaskHandler(getActivity()));
        getWebview().registerHandler("comm.schema_list", new SchemaListTaskHandler(getActivity()));
        getWebview().registerHandler("comm.schema_to", new SchemaActionTaskHandler(getActivity()));

    }

    /**
     * 注销处理器
     */
    @Override
    public void unregDefHandlers() {
        // Runs from onDestroy before the WebView is destroyed; each name here matches one
        // registered above.
        super.unregDefHandlers();
        getWebview().unregisterHandler("net.data_task");
        getWebview().unregisterHandler("comm.close_window");
        getWebview().unregisterHandler("comm.share");
        getWebview().unregisterHandler("comm.get_action_list");
        getWebview().unregisterHandler("comm.check_login");
        getWebview().unregisterHandler("comm.user_login");
        getWebview().unregisterHandler("comm.show_dialog");
        getWebview().unregisterHandler("comm.follow_user");
        getWebview().unregisterHandler("comm.pageJump");
        getWebview().unregisterHandler("comm.schema_list");
        getWebview().unregisterHandler("comm.schema_to");

    }

    @Override
    public void onResume() {
        // This override only delegates; the base class notifies the page and each registered
        // handler.
        super.onResume();
    }




}
