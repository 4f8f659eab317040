/*
 * Base for requests that carry a body. File parameters are added through chained calls, and
 * RequestUtils builds the body from all params. The builder gets this request's headers plus a
 * Content-Length taken from that body.
 */
package com.yixia.libs.android.net2.request.base;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;

import unnamed.RequestUtils;

/**
 * 封装有body体的请求
 */
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final long serialVersionUID = -6459175248476927501L;
    /**
     * Passed to RequestUtils.buildRequestBody to choose a multipart body; it starts as false.
     */
    protected boolean isMultipart = false;         // 默认不使用multipart表单上传

    public BodyRequest(String url) {
        super(url);
    }

    public R params(String key, File file) {
        return putParam(key, file);
    }

    public R putParam(String key, File file) {
        params.put(key, file);
        // Returns this cast to R so calls chain in the subclass type, as in new
        // PostRequest<T>(u).params("f", file).
        return (R) this;
    }

    @Override
    public RequestBody generateRequestBody() {
        RequestBody requestBody = RequestUtils.buildRequestBody(params, isMultipart);
        return requestBody;
    }

    protected okhttp3.Request.Builder generateRequestBuilder(RequestBody requestBody) {
        try {
            // Added to headers before they are copied into the builder. If contentLength throws
            // IOException, the trace is printed and the builder is made without this header.
            headers("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return RequestUtils.addHeaders(new okhttp3.Request.Builder(), headers);
    }
}
