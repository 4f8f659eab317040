/*
 * Keeps a process-wide registry of components keyed by string id, holding each component's
 * lifecycle object and the provider it returned at registration. registerComponent calls
 * provider() once and caches the result, so every later getProvider for that id returns the same
 * object. Both maps are ConcurrentHashMap, so registration and lookup from different threads need
 * no extra locking. Empty ids and null components are ignored, and lookups with an empty id return
 * null.
 */
package tv.yixia.xiaokaxiu.component;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentManager {

    private static class SingleHolder {
        /**
         * The holder class is initialized on the first getInstance call, which creates the single
         * instance.
         */
        static ComponentManager instance = new ComponentManager();
    }

    private ComponentManager() {

    }

    public static ComponentManager getInstance() {
        if (SingleHolder.instance == null) {
            synchronized (ComponentManager.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new ComponentManager();
                }
            }
        }
        return SingleHolder.instance;
    }

    private Map<String, IApplicationLike> mComponentMap = new ConcurrentHashMap<>();
    private Map<String, IComponentProvider> mComponentProviderMap = new ConcurrentHashMap<>();

    /**
     * Registering an id again replaces both its lifecycle object and its cached provider.
     */
    public void registerComponent(String componentId, IApplicationLike componentAppLike) {
        if (TextUtils.isEmpty(componentId) || componentAppLike == null)
            return;
        mComponentMap.put(componentId, componentAppLike);
        mComponentProviderMap.put(componentId, componentAppLike.provider());
    }

    /**
     * An id that was never registered leaves both maps unchanged.
     */
    public void unRegisterComponent(String componentId) {
        if (TextUtils.isEmpty(componentId))
            return;
        mComponentMap.remove(componentId);
        mComponentProviderMap.remove(componentId);
    }

    /**
     * The cast is unchecked: the caller's chosen T is not checked here, so a wrong type fails with
     * ClassCastException where the caller uses the result.
     */
    public <T extends IComponentProvider> T getProvider(@NonNull @ComponentDef String componentId) {
        if (TextUtils.isEmpty(componentId))
            return null;
        return (T) mComponentProviderMap.get(componentId);
    }


    public IApplicationLike getComponent(@NonNull @ComponentDef String componentId) {
        if (TextUtils.isEmpty(componentId))
            return null;
        return mComponentMap.get(componentId);
    }

}
