/*
 * Lifecycle callbacks a component receives in place of its own Application, plus its provider.
 */
package tv.yixia.xiaokaxiu.component;

import android.content.Context;

/**
 * 将模块 Application 的生命周期委托给 IApplicationLike
 */
public interface IApplicationLike {

    //相当Application.onCreate()
    void onAppCreate(Context appContext);

    void onAppDestroy();

    // 提供Provider(通过 provider 提供所有的功能)
    IComponentProvider provider();

}
