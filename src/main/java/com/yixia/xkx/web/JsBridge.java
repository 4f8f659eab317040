/*
 * Gives JavaScript one callable method that wraps the call name and its JSON argument in a
 * JsMessage and posts it to the supplied Handler. The page's call returns at once, and the real
 * work runs on the handler's thread.
 */
package com.yixia.xkx.web;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.yixia.xiaokaxiu.util.Logger;

public class JsBridge
{
    private final Handler handler;

    public JsBridge(Handler handler)
    {
        this.handler = handler;
    }

    @JavascriptInterface
    public String communicate(@NonNull String what, @Nullable String jsonParams)
    {
        if (Logger.isEnabled())
        {
            Logger.warn("WebViewInject", "what = " + what + "; jsonParams = " + jsonParams);
        }

        if (handler != null)
        {
            JsMessage jsMessage = new JsMessage(what, jsonParams);
            // 168 is the message id WebViewActivity handles for calls from JavaScript
            Message message = handler.obtainMessage(168, jsMessage);
            handler.sendMessage(message);
        }

        return null;
    }

    /**
     * As a non-static inner class, each instance holds a reference to the JsBridge that created
     * it.
     */
    public class JsMessage
    {
        private final String what;
        private final String jsonParams;

        public JsMessage(String what, String jsonParams)
        {
            this.what = what;
            this.jsonParams = jsonParams;
        }

        public String getWhat()
        {
            return what;
        }

        public String getJsonParams()
        {
            return jsonParams;
        }

        /**
         * A message is valid only when its name is non-null and non-empty; the params may be null.
         */
        public boolean isValid()
        {
            return !TextUtils.isEmpty(what);
        }
    }
}
