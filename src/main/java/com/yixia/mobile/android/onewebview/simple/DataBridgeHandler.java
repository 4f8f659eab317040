/*
 * Base class for JSON bridge handlers. handler parses the incoming string into the subclass's
 * payload type and then calls the abstract handle. It calls handle inline, or, when the handler
 * was built with isUI true, inside a task posted to HandlerProvider.getHandler(true). The payload
 * type comes from getTypeClass when that returns a class, otherwise from the generic argument read
 * by reflection. findViewByTag and getSucRespData are helpers shared by the concrete handlers.
 */
package com.yixia.mobile.android.onewebview.simple;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.inf.BridgeHandler;
import com.yixia.mobile.android.onewebview.util.JsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import unnamed.SafeRunnable;
import unnamed.HandlerProvider;

public abstract class DataBridgeHandler<T> implements BridgeHandler {

    /**
     * Set once in the constructor; true routes handle through a posted task instead of an inline
     * call.
     */
    private boolean isUI = false;

    public DataBridgeHandler(boolean isUI) {
        this.isUI = isUI;
    }

    public DataBridgeHandler() {
        this(false);
    }

    @Override
    public void handler(String data, final BridgeCallback function) {
        final Object result;
        // getTypeClass wins when non-null; the reflective path is used only when a subclass
        // returns null, as DeviceInfoHandler does.
        if (getTypeClass() == null) {
            result = JsonUtil.fromJson(data, resolveDataType());
        } else {
            result = JsonUtil.fromJson(data, getTypeClass());
        }
        // On the posted path handle runs later, so this method returns before the payload is
        // handled.
        if (isUI) {
            HandlerProvider.getHandler(true).post(new SafeRunnable() {
                @Override
                public void runInTryCatch() {
                    // Unchecked cast: a payload parsed to a type other than T fails only where
                    // handle uses it.
                    handle((T) result, function);
                }
            });
        } else {
            handle((T) result, function);
        }
    }

    public abstract Class getTypeClass();

    /**
     * Walks up to the direct subclass of DataBridgeHandler and reads its generic superclass.
     * DeviceInfoHandler extends DataBridgeHandler<String> and yields String; a raw subclass such
     * as KeepAliveHandler has no ParameterizedType there and yields Object.class.
     */
    private Type resolveDataType() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != DataBridgeHandler.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    public void onResume() {}

    public void onPause() {}

    public abstract void onDestory();

    public abstract void handle(T result, BridgeCallback function);

    /**
     * Builds a ParameterizedType by hand, e.g. getType(List.class, Foo.class) describes List<Foo>;
     * the null owner marks a top-level type.
     */
    protected ParameterizedType getType(final Class raw, final Type... args) {
        return new ParameterizedType() {

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

    /**
     * Looks only at direct children and returns the first one whose tag equals the string and that
     * is itself a ViewGroup; a matching plain View is skipped. A null group or empty tag gives
     * null.
     */
    public ViewGroup findViewByTag(ViewGroup webview, String tag) {
        if (webview != null && !TextUtils.isEmpty(tag)) {
            int childCount = webview.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = webview.getChildAt(i);

                if (tag.equals(child.getTag())) {
                    if (child instanceof ViewGroup) {
                        return (ViewGroup) child;
                    }
                }
            }
        }
        return null;
    }

    public ResponseBridgeMessage getSucRespData() {
        return new ResponseBridgeMessage<String>("success", "10000");
    }
}
