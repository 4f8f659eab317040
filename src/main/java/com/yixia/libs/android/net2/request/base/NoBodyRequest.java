/*
 * Base for requests without a body. generateRequestBody returns null, and building the request
 * puts params.urlParamsMap into the query of a url derived from baseUrl.
 */
package com.yixia.libs.android.net2.request.base;

import okhttp3.RequestBody;

import unnamed.RequestUtils;

/**
 * 封装没有body体的请求
 */
public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {
    private static final long serialVersionUID = 1200621102761691196L;

    public NoBodyRequest(String url) {
        super(url);
    }

    /**
     * 将参数拼接到url上，并添加请求头
     */
    protected okhttp3.Request.Builder generateRequestBuilder(RequestBody requestBody) {
        // The passed body is ignored. url is reassigned from baseUrl on each call, so subclasses
        // must read url after this returns.
        url = RequestUtils.buildUrl(baseUrl, params.urlParamsMap);
        return RequestUtils.addHeaders(new okhttp3.Request.Builder(), headers);
    }

    @Override
    public RequestBody generateRequestBody() {
        return null;
    }
}
