package tv.yixia.xiaokaxiu.component.shot;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import tv.yixia.xiaokaxiu.component.IComponentProvider;

/**
 * 小咖秀服务提供
 */
public interface IShotProvider extends IComponentProvider {

    /**
     * 注入具体的实现类
     */
    void outerCallInjectCooperationImpl(IShotCooperation cooperationImpl);

    /**
     * 检测 shot插件是否安装完成, 未安装则触发 安装
     *
     * @param context 上下文
     * @param params  (支持 录制/照片编辑/视频编辑)
     */
    void startShot(@NonNull Context context, @Nullable Bundle params);

    /**
     * 启动 录制/编辑页
     *
     * @param context 上下文
     * @param params  (支持 录制/照片编辑/视频编辑)
     */
    void startDispatchCenter(@NonNull Context context, @NonNull Bundle params);

    /**
     * 获取小咖版本
     */
    int getShotVersionCode();

}
