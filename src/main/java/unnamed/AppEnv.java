package unnamed;

import android.provider.Settings;

import com.yixia.libs.android.SXBaseApplication;

/** Device and version facts of the running app. */
public class AppEnv {

    public static String getDeviceId() {
        android.app.Application app = SXBaseApplication.getInstance();
        if (app == null) {
            return "";
        }
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName() {
        return AppBuild.VERSION_NAME;
    }

    /** The advertising/measurement id; the app has none, so it is the device id. */
    public static String getAmd() {
        return getDeviceId();
    }
}
