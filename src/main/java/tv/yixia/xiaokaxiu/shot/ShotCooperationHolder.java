/*
 * Process-wide holder through which shot code reaches the host's callbacks; ShotProvider stores
 * the host implementation here, and ShotProvider and PluginLauncher call through it. Until a host
 * is set, statistic events are dropped and generalChannel returns null.
 */
package tv.yixia.xiaokaxiu.shot;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.Map;

import tv.yixia.xiaokaxiu.component.shot.IShotCooperation;

public class ShotCooperationHolder implements IShotCooperation {

    private static ShotCooperationHolder instance;

    public static ShotCooperationHolder getInstance() {
        if (instance == null) {
            synchronized (ShotCooperationHolder.class) {
                if (instance == null) {
                    instance = new ShotCooperationHolder();
                }
            }
        }
        return instance;
    }

    private ShotCooperationHolder() {
    }

    /**
     * Package-private, so only classes in this package can replace the host; a later call replaces
     * the earlier one.
     */
    void setCooperation(IShotCooperation cooperation) {
        this.cooperation = cooperation;
    }

    private IShotCooperation cooperation;

    @Override
    public void requestSendStatisticEvent(@NonNull String event, Map<String, String> values) {
        if (cooperation != null) {
            cooperation.requestSendStatisticEvent(event, values);
        }
    }

    @Override
    public Bundle generalChannel(Context context, String what, Bundle bundle) {
        // A null result also means no host was injected, which makes ShotProvider.startShot stop
        // without launching.
        return cooperation != null ? cooperation.generalChannel(context, what, bundle) : null;
    }
}
