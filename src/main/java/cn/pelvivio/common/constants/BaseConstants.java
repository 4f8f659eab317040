/*
 * Shared string constants: a log tag, a preferences name, the launcher's shortcut-install action,
 * an intent extra key, and base URLs for API and update requests.
 */
package cn.pelvivio.common.constants;

public class BaseConstants {

	public static final String LOG_TAG = "Concrete";
	public static final String PREFS = "prefs";
	public static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	public static final String EXTRA_ITEM = "item";

	public static final String API_URL = "http://xxx.com/api/";
    // 版本升级路径
    public static final String UPDATE_URL = "http://xxx.com/api/";
}
