/*
 * Parses a response body into an object of the stored type through JSON.parseObject, and always closes the
 * body afterwards.
 */
package com.yixia.xiaokaxiu.converter;

import retrofit2.Converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

/**
 * Description: 响应体的数据转换
 */

final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {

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
    public T convert(ResponseBody body) throws java.io.IOException {
        try {
            return JSON.parseObject(body.string(), type, new Feature[0]);
        } finally {
            // Runs whether parsing returns or throws, so the body is released on every path.
            body.close();
        }
    }
}
