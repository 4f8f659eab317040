/*
 * Gives the whole process one forwarding point for client-side cooperation calls. Callers get the
 * single instance from getInstance, and whatever ICooperationClient was last passed to inject
 * receives every call unchanged. Until inject runs, or after inject(null), each call falls back to
 * a fixed default instead of failing. generalChannel returns the bundle it was given, command and
 * getUserInfo return null, and the void methods do nothing.
 */
package tv.yixia.bobo.plugin.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import tv.yixia.bobo.plugin.foundation.User;

public class BbClientCooperationProxy implements ICooperationClient {

    /**
     * The only target, replaced whole by each inject call so the newest one wins; while it is null
     * every method takes its default branch.
     */
    private ICooperationClient mICooperationClientImp;

    private BbClientCooperationProxy() {
    }

    /**
     * Holder idiom: instance is created the first time SingleHolder is touched, which is the first
     * getInstance call, and class initialization makes that creation happen exactly once.
     */
    private static class SingleHolder {

        static BbClientCooperationProxy instance = new BbClientCooperationProxy();
    }

    public static BbClientCooperationProxy getInstance() {
        return SingleHolder.instance;
    }

    /**
     * Accepts null, which switches the proxy back to its defaults; no earlier target is kept or
     * restored.
     */
    public void inject(ICooperationClient iCooperationClient) {
        this.mICooperationClientImp = iCooperationClient;
    }

    @Override // tv.yixia.bobo.plugin.proxy.ICooperationClient
    public Bundle generalChannel(@Nullable Context context, String module, String action, Bundle bundle) {
        if (this.mICooperationClientImp != null) {
            return this.mICooperationClientImp.generalChannel(context, module, action, bundle);
        }
        // With no delegate, the same Bundle object the caller passed comes back unchanged, so the
        // result is null only when the input was null.
        return bundle;
    }

    @Override // tv.yixia.bobo.plugin.proxy.ICooperationClient
    public Object command(@Nullable Context context, String module, String action, @Nullable Object obj) {
        if (this.mICooperationClientImp != null) {
            return this.mICooperationClientImp.command(context, module, action, obj);
        }
        return null;
    }

    @Override // tv.yixia.bobo.plugin.proxy.ICooperationClient
    public User getUserInfo() {
        if (this.mICooperationClientImp != null) {
            return this.mICooperationClientImp.getUserInfo();
        }
        return null;
    }

    @Override // tv.yixia.bobo.plugin.proxy.ICooperationClient
    public void updateUserInfo(boolean loggedIn, String extra) {
        if (this.mICooperationClientImp != null) {
            this.mICooperationClientImp.updateUserInfo(loggedIn, extra);
        }
    }

    @Override // tv.yixia.bobo.plugin.proxy.ICooperationClient
    public void startHostActivity(Context context, String module, String page, Bundle bundle, int requestCode) {
        if (this.mICooperationClientImp != null) {
            this.mICooperationClientImp.startHostActivity(context, module, page, bundle, requestCode);
        }
    }

    @Override // tv.yixia.bobo.plugin.proxy.ICooperationClient
    public void requestPay(Activity activity, String module, String action, int requestCode, Object obj) {
        if (this.mICooperationClientImp != null) {
            this.mICooperationClientImp.requestPay(activity, module, action, requestCode, obj);
        }
    }
}
