package unnamed;

import com.google.gson.JsonObject;
import com.yixia.xiaokaxiu.publishlivelibrary.bean.ZhiMaAuthenBean;

/** Asks for a real-name check (name, idcard, mobile, deviceid): the credit SDK's parameters, or flag 1 when already verified. */
public abstract class ZhiMaAuthenRequest extends LiveTask {
    @Override
    protected String getPath() {
        return "/live/member/zhima_authen";
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{"name", "idcard", "mobile", "deviceid"};
    }

    @Override
    protected void onAnswer(JsonObject answer) {
        ZhiMaAuthenBean bean = data(answer, ZhiMaAuthenBean.class);
        onFinish(isSuccess(answer) && bean != null, message(answer), bean);
    }

    public abstract void onFinish(boolean result, String resultDec, ZhiMaAuthenBean zhiMaAuthenBean);
}
