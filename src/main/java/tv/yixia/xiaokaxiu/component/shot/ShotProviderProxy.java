package tv.yixia.xiaokaxiu.component.shot;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import tv.yixia.xiaokaxiu.component.CPConstantDef;
import tv.yixia.xiaokaxiu.component.ComponentManager;

/**
 * 小咖秀服务
 */
public class ShotProviderProxy implements IShotProvider {


    private static ShotProviderProxy instance;

    private ShotProviderProxy() {
    }

    public static ShotProviderProxy getInstance() {
        if (instance == null) {
            synchronized (ShotProviderProxy.class) {
                if (instance == null) {
                    instance = new ShotProviderProxy();
                }
            }
        }
        return instance;
    }

    private IShotProvider getProvider() {
        IShotProvider provider = ComponentManager.getInstance().getProvider(CPConstantDef.Component_shot);
        // If the proxy itself was registered as the provider, it is treated as absent so that each
        // method does not forward to itself forever.
        return provider == this ? null : provider;
    }

    /**
     * True only while a provider other than this proxy is registered.
     */
    public boolean isEnable() {
        return getProvider() != null;
    }

    @Override
    public void outerCallInjectCooperationImpl(IShotCooperation cooperationImpl) {
        IShotProvider provider = getProvider();
        if (provider != null) {
            provider.outerCallInjectCooperationImpl(cooperationImpl);
        }
    }

    @Override
    public void startShot(@NonNull Context context, @Nullable Bundle params) {
        IShotProvider provider = getProvider();
        if (provider != null) {
            provider.startShot(context, params);
        }
    }

    @Override
    public void startDispatchCenter(@NonNull Context context, @NonNull Bundle params) {
        IShotProvider provider = getProvider();
        if (provider != null) {
            provider.startDispatchCenter(context, params);
        }
    }

    @Override
    public int getShotVersionCode() {
        IShotProvider provider = getProvider();
        // 0 means no provider; a registered provider whose plugin is not found reports -1 instead.
        return provider == null ? 0 : provider.getShotVersionCode();
    }

}
