/*
 * GET request type. NoBodyRequest adds the headers to the builder and rebuilds url from baseUrl
 * and the query parameters; this class then marks the request GET and sets the url and tag.
 */
package com.yixia.libs.android.net2.request;

import com.yixia.libs.android.net2.model.HttpMethod;
import com.yixia.libs.android.net2.request.base.NoBodyRequest;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * GET请求
 */
public class GetRequest<T> extends NoBodyRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Request generateRequest(RequestBody requestBody) {
        // The builder call runs before .url(url) reads the field, so the freshly rebuilt url is
        // the one used.
        return generateRequestBuilder(requestBody).get().url(url).tag(tag).build();
    }
}
