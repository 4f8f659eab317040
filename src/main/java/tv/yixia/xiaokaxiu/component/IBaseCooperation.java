package tv.yixia.xiaokaxiu.component;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * 基础通信协议
 */
public interface IBaseCooperation {

    /**
     * 发送统计信息事件
     *
     * @param event  事件名称
     * @param values 键值对
     */
    void requestSendStatisticEvent(String event, Map<String, String> values);

    /**
     * 通用通道
     *
     * @param context 上下文
     * @param what    区分 不同的请求
     * @param bundle  不同请求时相互传递的数据
     * @return Bundle    返回的值
     */
    Bundle generalChannel(Context context, @ParamsDef.ParamsWhatDef String what, Bundle bundle);

}
