/*
 * Lifecycle entry for the shot component: create and destroy do nothing, and provider() builds a
 * fresh ShotProvider on every call.
 */
package tv.yixia.xiaokaxiu.shot;

import android.content.Context;

import tv.yixia.xiaokaxiu.component.IApplicationLike;
import tv.yixia.xiaokaxiu.component.IComponentProvider;

public class ShotApplicationLike implements IApplicationLike {

    @Override
    public void onAppCreate(Context appContext) {

    }

    @Override
    public void onAppDestroy() {

    }

    @Override
    public IComponentProvider provider() {
        return new ShotProvider();
    }
}
