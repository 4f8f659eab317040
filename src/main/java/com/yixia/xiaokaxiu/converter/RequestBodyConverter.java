/*
 * Serializes a value to JSON text with a_2.a, encodes that text with the configured charset and
 * wraps the bytes together with a fixed JSON media type.
 */
package com.yixia.xiaokaxiu.converter;

import c.e;

import com.alibaba.a.a_2;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ab;
import okhttp3.v;

/**
 * Description: 请求体转换器
 */

public class RequestBodyConverter<T> implements e{

    private static final v JSON_MEDIA_TYPE = v.a("application/json; charset=UTF-8");

    private Type type;
    private Charset charset;

    @Override
    public Object a(Object value) {
        return toBody((T) value);
    }


    public RequestBodyConverter(Type type, Charset charset) {
        this.type = type;
        this.charset = charset;
    }

    public ab toBody(T value) {

        // The type field is never read here; the stored charset only controls how the text becomes
        // bytes.
        return ab.a(JSON_MEDIA_TYPE, a_2.a(value).getBytes(charset));
    }

}
