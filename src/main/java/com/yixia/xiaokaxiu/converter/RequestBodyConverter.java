/*
 * Serializes a value to JSON text with JSON.toJSONString, encodes that text with the configured charset and
 * wraps the bytes together with a JSON media type naming that charset.
 */
package com.yixia.xiaokaxiu.converter;

import retrofit2.Converter;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * Description: 请求体转换器
 */

public class RequestBodyConverter<T> implements Converter {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private Type type;
    private Charset charset;

    @Override
    public Object convert(Object value) {
        return toBody((T) value);
    }


    public RequestBodyConverter(Type type, Charset charset) {
        this.type = type;
        this.charset = charset;
    }

    public RequestBody toBody(T value) {

        // The type field is never read here; the stored charset controls how the text becomes
        // bytes and is named in the media type.
        return RequestBody.create(MediaType.parse("application/json; charset=" + charset.name()),
                JSON.toJSONString(value).getBytes(charset));
    }

}
