/*
 * Supplies converters between HTTP bodies and Java objects using one Gson instance. Each of the
 * two converter methods asks gson for a TypeAdapter matching the requested type. The response
 * method wraps that adapter in a GsonResponseBodyConverter, and the request method wraps it in a
 * GsonRequestBodyConverter.
 */
package com.zalvovel.converter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * A converter factory which uses GSON to read JSON response bodies and to write request bodies
 * from Java objects.
 * <p>
 * Because Gson is so flexible in the types it supports, this converter assumes that it can handle
 * all types. If you are mixing JSON serialization with something else (such as protocol buffers),
 * you must add this instance last to allow the other converters a chance to see their types.
 */
public final class GsonConverterFactory extends Converter.Factory {

  /**
   * Every converter this factory hands out shares this instance, so anything registered on it
   * applies to both reading and writing.
   */
  private final Gson gson;

  public static GsonConverterFactory create(Gson gson) {
    return new GsonConverterFactory(gson);
  }

  private GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                          Annotation[] annotations, Retrofit retrofit) {
    // A new converter is built on every call. The adapter is a raw TypeAdapter, which is why the
    // converter is parameterised with Object.
    TypeAdapter adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
    return new GsonResponseBodyConverter<Object>(gson, adapter);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,  Retrofit retrofit) {
    TypeAdapter adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
    return new GsonRequestBodyConverter<Object>(gson, adapter);
  }
}
