/*
 * Holds what is needed to answer a page's JavaScript callback: an id, a name and the WebView, with
 * enabled starting as true.
 */
package tv.garvoza.base.js;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class JsCallback {

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String message) {
            super(message);
        }
    }


    private int callbackId;
    private String  name;
    /**
     * Weak so this object does not keep the WebView alive; get() can return null once the view is
     * collected.
     */
    private WeakReference<WebView> viewRef;
    private boolean enabled = true ;
    public JsCallback(WebView view, String name, int callbackId) {
        this.viewRef = new WeakReference<>(view);
        this.name = name;
        this.callbackId = callbackId;
    }




}
