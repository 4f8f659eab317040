/*
 * Singleton that first initializes the SenseAR material service, then runs a license check and an
 * authorization through a new SenseArAuthorizer. Any step that has already passed is skipped. A
 * non-null mInitContext marks a run in progress and counts its outstanding async callbacks, and
 * init and retry return at once while it exists. Each callback records its result, decrements the
 * count and notifies MVUPreviewActivityHelper. When no task is pending and the license is valid,
 * it also calls the listener. If uninit is called during a run, it only raises a flag, and the
 * last callback then takes the uninit path instead of notifying.
 */
package com.lorleria.mvpowerui.publish;

import android.content.Context;

import com.sensetime.sensear.SenseArMaterialService;
import com.lorleria.mvpowerui.publish.external_impl.MVUSenseARInitializer;

import unnamed.SenseArAuthorizer;

/**
 * 商汤特效SDK的授权和初始化器
 * <p/>
 * 此类控制商汤特效SDK的授权检查和初始化，调用此类的uninit方法来结束检查和初始化。
 * <p/>
 * 外部传递appId, appKey和licenseName来控制授权检查
 * <p/>
 * 本类以单例形式实现。
 */
public class MVUSenseARSimpleInitializer implements MVUSenseARInitializer {
    /**
     * Non-null only while a run has callbacks outstanding; it is cleared when the task count
     * reaches zero.
     */
    private InitContext mInitContext;

    /**
     * Kept after a run, so that retry reuses the same context, credentials and listener. It is
     * null until the first init.
     */
    private InitParam mInitParam;

    /**
     * Kept across runs; once it reaches Success, later runs skip startAuth.
     */
    private AuthState mAuthState = AuthState.None;
    /**
     * Kept across runs; once a check returns true, later runs skip the license check.
     */
    private boolean mLicensed = false;

    /**
     * 初始化授权认证
     *
     * @param context
     * @param appId
     * @param appKey
     * @param licenseName
     * @param listener
     */
    public void init(Context context, String appId, String appKey, String licenseName, SenseARInitListener listener) {
        // A call made during a run is dropped, together with its new parameters and listener.
        if (isInitRunning()) {
            return;
        }
        mInitParam = new InitParam(context, appId, appKey, licenseName, listener);
        init(mInitParam);
    }

    public void uninit() {
        if (isInitRunning()) {
            // Teardown is deferred: onInitTaskResult calls doUninit when the last pending callback
            // arrives, and sends no notifications in the meantime.
            setRequestUninit(true);
        } else {
            doUninit();
        }

    }

    @Override
    public AuthState getAuthState() {
        return mAuthState;
    }

    @Override
    public void retry() {
        if (isInitRunning()) {
            return;
        }

        // Reuses the parameters of the last init; init(InitParam) skips the steps that already
        // succeeded.
        init(mInitParam);
    }

    private boolean isInitRunning() {
        return mInitContext != null;
    }

    private boolean isRequestUninit() {
        if (mInitContext != null) {
            return mInitContext.isRequestUninit();
        }

        return false;
    }

    private void setRequestUninit(boolean requestUninit) {
        if (mInitContext != null) {
            mInitContext.setRequestUninit(requestUninit);
        }
    }

    private void init(InitParam param) {
        SenseArMaterialService.shareInstance().initialize(param.getContext());
        final SenseArAuthorizer authorizer = new SenseArAuthorizer(param.getContext(),
                param.getAppId(), param.getAppKey(), param.getLicenseName());
        mInitContext = new InitContext(authorizer);

        // The count is raised before each async call starts, so its callback always has a task to
        // decrement.
        if (!mLicensed) {
            mInitContext.increaseTaskCount();

            authorizer.checkLicense(new SenseArAuthorizer.LicenseCheckListener() {
                @Override
                public void onCheckResult(boolean licensed) {
                    mLicensed = licensed;

                    onInitTaskResult(StateChangeType.LicenseCheck);
                }
            });
        }

        if (getAuthState() != AuthState.Success) {
            mInitContext.increaseTaskCount();

            authorizer.startAuth(new SenseArAuthorizer.AuthStateListener() {
                @Override
                public void onAuthStateChanged(int state) {
                    boolean notify = true;

                    // Codes other than the four listed leave mAuthState unchanged, but they still
                    // count as a finished task and still notify.
                    switch (state) {
                        case -1:
                            mAuthState = AuthState.Failed;
                            break;
                        case 1:
                            mAuthState = AuthState.Success;
                            break;
                        case -2:
                            mAuthState = AuthState.FailedNoNetwork;
                            break;
                        case -3:
                            // 授权进行中，不通知结果
                            mAuthState = AuthState.Doing;
                            // An in-progress report does not decrement the count, so the run stays
                            // open until a final state arrives.
                            notify = false;
                            break;
                        default:
                            break;
                    }

                    if (notify) {
                        onInitTaskResult(StateChangeType.Auth);
                    }
                }
            });
        }

        // Covers the case where both steps were already done: no task was counted, so the listener
        // fires right away if mLicensed is true.
        checkCallbackAuthDone();

        // Example: if an earlier run left mLicensed true and mAuthState at Success, the count is 0
        // and the context is dropped here. Otherwise the callbacks clear it.
        if (mInitContext != null && mInitContext.getTaskCount() == 0) {
            mInitContext = null;
        }
    }

    private void onInitTaskResult(StateChangeType type) {
        if (mInitContext == null) {
            return;
        }

        // Decrements before the uninit branch, so the last callback sees 0 on either path. The
        // count is clamped at zero.
        int taskCount = mInitContext.decreaseTaskCount();

        if (isRequestUninit()) {
            if (taskCount == 0) {
                doUninit();
            }
        } else {
            switch (type) {
                case Auth:
                    // 1024 * 1024 * 100 = 104,857,600 bytes. This is set after every notified auth
                    // result, failures included.
                    SenseArMaterialService.shareInstance().setMaterialCacheSize(mInitParam.getContext(), 1024 * 1024 * 100);
                    break;
            }

            // Sent once per finished task, so a run that performs both steps produces two
            // notifications.
            MVUPreviewActivityHelper.notifySenseARInitStateChanged(type);
            // Runs while mInitContext is still set, because checkCallbackAuthDone returns early on
            // null. Only afterwards is the context cleared.
            checkCallbackAuthDone();

            if (taskCount == 0) {
                mInitContext = null;
            }
        }
    }

    private void doUninit() {

    }


    /**
     * LazyHolder builds the instance on the first getInstance call, and JVM class initialization
     * makes that creation thread-safe.
     */
    public static final MVUSenseARSimpleInitializer getInstance() {
        return LazyHolder.INSTANCE;
    }

    static class LazyHolder {
        private static final MVUSenseARSimpleInitializer INSTANCE = new MVUSenseARSimpleInitializer();

        private LazyHolder() {
        }
    }

    private MVUSenseARSimpleInitializer() {
    }

    private void checkCallbackAuthDone() {
        if (mInitContext == null) {
            return;
        }

        // Only requires the license; the listener fires even if authorization ended in Failed or
        // FailedNoNetwork.
        if (mInitContext.getTaskCount() == 0 && mInitParam != null && mLicensed) {
            SenseARInitListener listener = mInitParam.getListener();

            if (listener != null) {
                listener.afterSenseARMaterialAuth();
            }
        }
    }

    static class InitParam {
        private Context mContext;
        private String mAppId;
        private String mAppKey;
        private String mLicenseName;
        private SenseARInitListener mListener;

        public InitParam(Context context, String appId, String appKey, String licenseName, SenseARInitListener listener) {
            mContext = context;
            mAppId = appId;
            mAppKey = appKey;
            mLicenseName = licenseName;
            mListener = listener;
        }

        public Context getContext() {
            return mContext;
        }

        public String getAppId() {
            return mAppId;
        }

        public String getAppKey() {
            return mAppKey;
        }

        public String getLicenseName() {
            return mLicenseName;
        }

        public SenseARInitListener getListener() {
            return mListener;
        }
    }

    /**
     * Per-run state: the uninit request flag, the authorizer and the number of callbacks still
     * pending.
     */
    static class InitContext {
        private boolean mRequestUninit;
        private SenseArAuthorizer mLicenseCheck;
        private int mTaskCount;

        public InitContext(SenseArAuthorizer licenseCheck) {
            mLicenseCheck = licenseCheck;
        }

        public boolean isRequestUninit() {
            return mRequestUninit;
        }

        public void setRequestUninit(boolean requestUninit) {
            mRequestUninit = requestUninit;
        }

        public SenseArAuthorizer getLicenseCheck() {
            return mLicenseCheck;
        }

        public void increaseTaskCount() {
            mTaskCount++;
        }

        /**
         * Never goes below zero; returns the count after the decrement.
         */
        public int decreaseTaskCount() {
            if (mTaskCount > 0) {
                mTaskCount--;
            }

            return mTaskCount;
        }

        public int getTaskCount() {
            return mTaskCount;
        }
    }

    public interface SenseARInitListener {
        void afterSenseARMaterialAuth();
    }
}
