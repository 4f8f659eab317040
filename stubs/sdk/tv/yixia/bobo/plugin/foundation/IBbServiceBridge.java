// Stand-in for the plugin foundation's service bridge: the notices that the host's service sends out to plugins.
package tv.yixia.bobo.plugin.foundation;

import android.os.Bundle;

public interface IBbServiceBridge {

    void outerNotifyServiceUserLoginEvent(boolean loggedIn, User user, String extra);

    void outerNotifyClient(String module, String action, Bundle bundle);
}
