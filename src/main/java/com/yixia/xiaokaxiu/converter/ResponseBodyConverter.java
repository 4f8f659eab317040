/*
 * Parses a response body into an object of the stored type through a_2.a, and always closes the
 * body afterwards.
 */
package com.yixia.xiaokaxiu.converter;

import c.e;

import com.alibaba.a.a_2;
import com.alibaba.a.b.d;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ad;

/**
 * Description: 响应体的数据转换
 */

final class ResponseBodyConverter<T> implements e<ad, T> {

    private Type type;
    private Charset charset;

    /**
     * This constructor leaves type and charset null, and charset is never read in this class.
     */
    public ResponseBodyConverter() {
    }

    public ResponseBodyConverter(Type type, Charset charset) {
        this.type = type;
        this.charset = charset;
    }


    @Override
    public T a(ad body) {
        try {
            return a_2.a(body.e(), type, new d[0]);
        } finally {
            // Runs whether parsing returns or throws, so the body is released on every path.
            body.close();
        }
    }
}
