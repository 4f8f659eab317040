/*
 * Sends a scid to the live API's share-info path. It hands the answer's success flag, message and
 * ShareBean data to onFinish, which each subclass implements.
 */
package unnamed;

import com.google.gson.JsonObject;

import com.yixia.xkxlibrary.bean.ShareBean;

/** Gets the share texts of a live (scid). */
public abstract class ShareInfoTask extends LiveTask {
    @Override
    protected String getPath() {
        return "/live/share/info";
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{"scid"};
    }

    @Override
    protected void onAnswer(JsonObject answer) {
        // Called whether or not the answer reports success, so subclasses should check success
        // before using shareBean.
        onFinish(isSuccess(answer), message(answer), data(answer, ShareBean.class));
    }

    public abstract void onFinish(boolean success, String message, ShareBean shareBean);
}
