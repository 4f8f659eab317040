/*
 * Base of the request builders: it holds the url, a tag, headers and parameters, and each chained
 * setter returns this cast to R, so a subclass declared as Request<T, Sub> keeps its own type
 * through the chain. url and baseUrl both start as the constructor's url. Subclasses pick the HTTP
 * method and turn the collected state into an OkHttp body and request. Parameters go through
 * SXHttpParams.put, so a null key or value is dropped.
 */
package com.yixia.libs.android.net2.request.base;

import com.yixia.libs.android.net2.model.HttpMethod;
import com.yixia.libs.android.net2.model.SXHttpHeaders;
import com.yixia.libs.android.net2.model.SXHttpParams;

import java.io.Serializable;

import okhttp3.RequestBody;

/**
 * An OkHttp request being built: url, headers and parameters, set in chained calls that return
 * the concrete request type R.
 */
public abstract class Request<T, R extends Request> implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String url;
    protected String baseUrl;
    protected Object tag;
    protected SXHttpParams params = new SXHttpParams();
    protected SXHttpHeaders headers = new SXHttpHeaders();

    public Request(String url) {
        this.url = url;
        this.baseUrl = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public abstract HttpMethod getMethod();

    public abstract RequestBody generateRequestBody();

    public abstract okhttp3.Request generateRequest(RequestBody requestBody);
}
