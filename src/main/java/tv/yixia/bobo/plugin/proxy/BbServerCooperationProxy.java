/*
 * A process-wide singleton that routes two separate sets of calls to two separately installed
 * targets. ICooperationServer methods go to the object given to inject, and IBbServiceBridge
 * methods go to the one given to bridge. Either target can be set, replaced or cleared to null
 * without touching the other. A call made while its target is null falls back quietly:
 * remoteGeneralChannel returns its input bundle, remoteGetUserInfo returns null, and the share,
 * statistic and notify methods do nothing. Because the class implements both interfaces, callers
 * can hold it as either type without knowing whether a target is installed yet.
 */
package tv.yixia.bobo.plugin.proxy;

import android.os.Bundle;
import android.support.annotation.Nullable;

import tv.yixia.bobo.plugin.foundation.IBbServiceBridge;
import tv.yixia.bobo.plugin.foundation.ShareBean;
import tv.yixia.bobo.plugin.foundation.User;

public class BbServerCooperationProxy implements IBbServiceBridge, ICooperationServer {

    /**
     * Target for the remote* methods; only inject writes it.
     */
    private ICooperationServer mICooperationServer;

    /**
     * Target for the outerNotify* methods; only bridge writes it, so calling one setter never
     * clears the other target.
     */
    private IBbServiceBridge mIBbServiceBridge;

    private BbServerCooperationProxy() {
    }

    /**
     * Same holder idiom as the client proxy: the instance is built once, on the first getInstance
     * call.
     */
    private static class SingleHolder {

        static BbServerCooperationProxy instance = new BbServerCooperationProxy();
    }

    public static BbServerCooperationProxy getInstance() {
        return SingleHolder.instance;
    }

    public void inject(@Nullable ICooperationServer iCooperationServer) {
        this.mICooperationServer = iCooperationServer;
    }

    public void bridge(@Nullable IBbServiceBridge iBbServiceBridge) {
        this.mIBbServiceBridge = iBbServiceBridge;
    }

    @Override // tv.yixia.bobo.plugin.proxy.ICooperationServer
    public Bundle remoteGeneralChannel(String module, String action, Bundle bundle) {
        if (this.mICooperationServer != null) {
            return this.mICooperationServer.remoteGeneralChannel(module, action, bundle);
        }
        // Echoes the incoming bundle when no server is injected, the same default the client
        // proxy's generalChannel uses.
        return bundle;
    }

    @Override // tv.yixia.bobo.plugin.proxy.ICooperationServer
    public void remoteSendStatistic(String event, String params) {
        if (this.mICooperationServer != null) {
            this.mICooperationServer.remoteSendStatistic(event, params);
        }
    }

    @Override // tv.yixia.bobo.plugin.proxy.ICooperationServer
    public User remoteGetUserInfo(String source) {
        if (this.mICooperationServer != null) {
            return this.mICooperationServer.remoteGetUserInfo(source);
        }
        return null;
    }

    @Override // tv.yixia.bobo.plugin.proxy.ICooperationServer
    public void remoteRequestShare(String source, ShareBean shareBean) {
        if (this.mICooperationServer != null) {
            this.mICooperationServer.remoteRequestShare(source, shareBean);
        }
    }

    @Override // tv.yixia.bobo.plugin.foundation.IBbServiceBridge
    public void outerNotifyServiceUserLoginEvent(boolean loggedIn, User user, String extra) {
        if (this.mIBbServiceBridge != null) {
            this.mIBbServiceBridge.outerNotifyServiceUserLoginEvent(loggedIn, user, extra);
        }
    }

    @Override // tv.yixia.bobo.plugin.foundation.IBbServiceBridge
    public void outerNotifyClient(String module, String action, Bundle bundle) {
        if (this.mIBbServiceBridge != null) {
            this.mIBbServiceBridge.outerNotifyClient(module, action, bundle);
        }
    }
}
