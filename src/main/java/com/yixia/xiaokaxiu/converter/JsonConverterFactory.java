/*
 * Supplies converters that share one charset. The two overrides hand out a RequestBodyConverter or
 * a ResponseBodyConverter for the requested type, each built with the charset chosen at
 * construction. createDefault uses UTF-8.
 */
package com.yixia.xiaokaxiu.converter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Description: 基于阿里JSON的数据格式转换适配器
 */
public class JsonConverterFactory extends Converter.Factory {

  private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
  private Charset charset;

  public static JsonConverterFactory createDefault() {
    return create(DEFAULT_CHARSET);
  }

  public static JsonConverterFactory create(Charset charset) {
    return new JsonConverterFactory(charset);
  }

  /**
   * The charset is stored without a null check and is handed unchanged to every converter this
   * factory creates later.
   */
  public JsonConverterFactory(Charset charset) {
    this.charset = charset;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
                    Annotation[] parameterAnnotations,
                    Annotation[] methodAnnotations,
                    Retrofit retrofit) {
    return new RequestBodyConverter<>(type, charset);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                    Annotation[] annotations,
                    Retrofit retrofit) {
    return new ResponseBodyConverter<>(type, charset);
  }
}
