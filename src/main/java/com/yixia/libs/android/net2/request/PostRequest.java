/*
 * POST request type. BodyRequest builds the body from params and adds a Content-Length header to
 * the builder; this class attaches that body as POST with the url and tag.
 */
package com.yixia.libs.android.net2.request;

import com.yixia.libs.android.net2.model.HttpMethod;
import com.yixia.libs.android.net2.request.base.BodyRequest;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST请求
 */
public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public Request generateRequest(RequestBody requestBody) {
        // The same body is first measured for Content-Length and then posted, so requestBody must
        // not be null here.
        return generateRequestBuilder(requestBody).post(requestBody).url(url).tag(tag).build();
    }
}
