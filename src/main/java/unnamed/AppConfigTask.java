package unnamed;

import com.google.gson.JsonObject;

import tv.garvoza.base.bean.APPConfigBean;

/** Gets the live framework's app config; a config that came is kept as APPConfigBean's current one. */
public class AppConfigTask extends LiveTask {
    @Override
    protected String getPath() {
        return "/live/config/app";
    }

    @Override
    protected String[] getParamNames() {
        return new String[0];
    }

    @Override
    protected void onAnswer(JsonObject answer) {
        onFinish(isSuccess(answer), message(answer), data(answer, APPConfigBean.class));
    }

    public void onFinish(boolean success, String message, APPConfigBean config) {
        if (success && config != null) {
            APPConfigBean.save(config);
        }
    }
}
