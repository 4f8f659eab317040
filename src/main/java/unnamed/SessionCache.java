/*
 * Holds the session values the requests send: coordinates, member id, access token and login type.
 * These sit in one shared instance that reset replaces with a fresh, empty one.
 */
package unnamed;

import android.content.Context;

/** The signed-in member's session values that the requests send. */
public class SessionCache {
    /**
     * Not final because reset swaps it; code that kept an earlier getInstance result keeps reading
     * the old values.
     */
    private static SessionCache instance = new SessionCache();
    private Context context;
    /**
     * Coordinates start as the string "0", and id, token and login type as empty strings, so
     * nothing is null until a setter stores null.
     */
    private String latitude = "0";
    private String longitude = "0";
    private String memberId = "";
    private String accessToken = "";
    private String loginType = "";

    public static SessionCache getInstance() {
        return instance;
    }

    /** Starts over with an empty session. */
    public static void reset() {
        // The new instance also drops the context from init, so init must run again if that
        // context is needed.
        instance = new SessionCache();
    }

    public void init(Context context) {
        // Keeps only the application context, so the shared instance does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLatitude() { return latitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getLongitude() { return longitude; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public String getMemberId() { return memberId; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getAccessToken() { return accessToken; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
    public String getLoginType() { return loginType; }
}
