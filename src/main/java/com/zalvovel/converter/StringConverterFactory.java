/*
 * Provides converters only for the String type. Response bodies are read whole into a String, and
 * String arguments become text/plain request bodies. For any other type both a overloads return
 * null.
 */
package com.zalvovel.converter;

import c.e;
import c.n;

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
public class StringConverterFactory extends e.a_2 {

    private static final MediaType TEXT_PLAIN = MediaType.a("text/plain");

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public e<ResponseBody, ?> a(Type type, Annotation[] annotations, n retrofit) {
        // Only the exact String class matches by equals; any other Type, generic ones included,
        // falls through to the null return.
        if (String.class.equals(type)) {
            return new e<ResponseBody, String>() {

                @Override
                public String a(ResponseBody value) throws IOException {
                    // string() reads the full body into memory at once.
                    return value.string();
                }
            };
        }
        return null;
    }

    @Override
    public e<?, RequestBody> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, n retrofit) {
        if (String.class.equals(type)) {
            return new e<String, RequestBody>() {

                @Override
                public RequestBody a(String value) {
                    // TEXT_PLAIN carries no charset parameter, and OkHttp's RequestBody.create
                    // then encodes the String as UTF-8.
                    return RequestBody.create(TEXT_PLAIN, value);
                }
            };
        }
        return null;
    }
}
