/*
 * Provider implementation for the shot component: it injects the host's callbacks into
 * ShotCooperationHolder and turns start requests into plugin launches through PluginLauncher.
 * startShot first asks the host whether a user is logged in and merges that answer with the
 * caller's params, while startDispatchCenter passes the caller's Bundle straight on.
 */
package tv.yixia.xiaokaxiu.shot;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import tv.yixia.xiaokaxiu.component.shot.IShotCooperation;
import tv.yixia.xiaokaxiu.component.shot.IShotProvider;

public class ShotProvider implements IShotProvider {

    @Override
    public void outerCallInjectCooperationImpl(IShotCooperation cooperationImpl) {
        ShotCooperationHolder.getInstance().setCooperation(cooperationImpl);
    }

    @Override
    public void startShot(@NonNull Context context, @Nullable Bundle params) {

        // A null answer, also returned when no host is injected, ends the call without launching.
        Bundle userIdBundle = ShotCooperationHolder.getInstance().generalChannel(context, IShotCooperation.what_checkUserAlreadyLogin, null);
        if (userIdBundle == null) {
            return;
        }

        if (params == null) {
            params = new Bundle();
        }
        params.putString("shotPage", "shot");

        // The host's keys are copied first and the caller's are added over them, so on a clash the
        // caller's value wins and shotPage is always "shot".
        Bundle pluginParams = new Bundle(userIdBundle);
        pluginParams.putAll(params);

        PluginLauncher.getInstance().launch(context, pluginParams);
    }

    @Override
    public void startDispatchCenter(@NonNull Context context, @NonNull Bundle params) {
        // The caller's Bundle is changed in place.
        params.putString("shotPage", "dispatch");
        PluginLauncher.getInstance().launch(context, params);
    }

    @Override
    public int getShotVersionCode() {
        return PluginLauncher.getInstance().getPluginVersion();
    }
}
