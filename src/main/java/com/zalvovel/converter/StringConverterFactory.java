/*
 * Provides converters only for the String type. Response bodies are read whole into a String, and
 * String arguments become text/plain request bodies. For any other type both converter methods return
 * null.
 */
package com.zalvovel.converter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converts plain text bodies to and from String.
 *
 */
public class StringConverterFactory extends Converter.Factory {

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact String class matches by equals; any other Type, generic ones included,
        // falls through to the null return.
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {

                @Override
                public String convert(ResponseBody value) throws IOException {
                    // string() reads the full body into memory at once.
                    return value.string();
                }
            };
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {

                @Override
                public RequestBody convert(String value) {
                    // TEXT_PLAIN carries no charset parameter, and OkHttp's RequestBody.create
                    // then encodes the String as UTF-8.
                    return RequestBody.create(TEXT_PLAIN, value);
                }
            };
        }
        return null;
    }
}
