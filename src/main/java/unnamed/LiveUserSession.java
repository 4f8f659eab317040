/*
 * Reads the live framework's user from its preferences; being signed in means a non-empty stored
 * access token.
 */
package unnamed;

import android.text.TextUtils;

import com.valvivio.framework.bean.MineBean;

/** The live framework's signed-in user, kept in its preferences ("mine_id", "mine_access_token"). */
public class LiveUserSession {

    public static boolean isLoggedIn() {
        PrefsManager prefs = PrefsManager.getInstance();
        // A missing preferences instance counts as signed out.
        return prefs != null && !TextUtils.isEmpty(prefs.getString("mine_access_token", ""));
    }

    public static MineBean getMineBean() {
        PrefsManager prefs = PrefsManager.getInstance();
        // Keys that were never stored come back as id 0 and an empty token.
        return new MineBean(prefs.getLong("mine_id", 0L), prefs.getString("mine_access_token", ""));
    }
}
