package unnamed;

import android.content.Context;

import com.sensetime.sensear.SenseArMaterialService;

import java.io.File;

/**
 * Runs the AR SDK's two checks for the engine's initializer: the licence file check
 * (checkLicense) and the app id/key authorization (startAuth). Auth states given to the listener:
 * 1 success, -1 failed, -2 no network, -3 in progress.
 */
public class SenseArAuthorizer {
    public interface LicenseCheckListener {
        void onCheckResult(boolean licensed);
    }

    public interface AuthStateListener {
        void onAuthStateChanged(int state);
    }

    private final Context context;
    private final String appId;
    private final String appKey;
    private final String licenseName;

    public SenseArAuthorizer(Context context, String appId, String appKey, String licenseName) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.licenseName = licenseName;
    }

    /** Checks the licence file (licenseName, in the app's files folder) with the SDK. */
    public void checkLicense(LicenseCheckListener listener) {
        String licensePath = new File(context.getFilesDir(), licenseName).getPath();
        boolean licensed = false;
        if (new File(licensePath).isFile()) {
            String activeCode = SenseArMaterialService.generateActiveCodeWithLicensePath(context, licensePath, 0);
            licensed = activeCode != null
                    && SenseArMaterialService.checkActiveCodeWithLicensePath(context, activeCode, licensePath, 0);
        }
        listener.onCheckResult(licensed);
    }

    public void startAuth(final AuthStateListener listener) {
        listener.onAuthStateChanged(-3);
        SenseArMaterialService.shareInstance().authorizeWithAppId(context, appId, appKey,
                new SenseArMaterialService.OnAuthorizedListener() {
                    @Override
                    public void onSuccess() {
                        listener.onAuthStateChanged(1);
                    }

                    @Override
                    public void onFailure(SenseArMaterialService.AuthorizeErrorCode code, String errorMessage) {
                        listener.onAuthStateChanged(code == SenseArMaterialService.AuthorizeErrorCode.AUTHORIZE_ERROR_NETWORK_NOT_AVAILABLE ? -2 : -1);
                    }
                });
    }
}
