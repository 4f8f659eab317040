/*
 * Supplies converters that share one charset. The two overrides hand out a RequestBodyConverter or
 * a ResponseBodyConverter for the requested type, each built with the charset chosen at
 * construction. createDefault uses UTF-8.
 */
package com.yixia.xiaokaxiu.converter;

import c.e;
import c.n;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ab;
import okhttp3.ad;

/**
 * Description: 基于阿里JSON的数据格式转换适配器
 */
public class JsonConverterFactory extends e.a_2 {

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
  public e<?, ab> a(Type type,
                    Annotation[] parameterAnnotations,
                    Annotation[] methodAnnotations,
                    n retrofit) {
    return new RequestBodyConverter<>(type, charset);
  }

  @Override
  public e<ad, ?> a(Type type,
                    Annotation[] annotations,
                    n retrofit) {
    return new ResponseBodyConverter<>(type, charset);
  }
}
