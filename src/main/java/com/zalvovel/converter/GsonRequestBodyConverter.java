/*
 * Serialises an object into a JSON request body. convert is the untyped entry point: it casts its
 * argument to T and delegates to toRequestBody. toRequestBody writes the value through gson's
 * writer as UTF-8 into buffer, then builds a RequestBody with the application/json media type.
 */
package com.zalvovel.converter;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class GsonRequestBodyConverter<T> implements Converter {
  private static final MediaType MEDIA_TYPE =
      MediaType.parse("application/json; charset=UTF-8");
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  @Override
  public Object convert(Object o) throws IOException {
    // The cast to T is unchecked, so no type check happens on this line; a value of the wrong type
    // can only fail later, inside the adapter.
    return toRequestBody((T) o);
  }

  GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  public RequestBody toRequestBody(T value) throws IOException {
    okio.Buffer buffer = new okio.Buffer();
    OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
    com.google.gson.stream.JsonWriter jsonWriter = gson.newJsonWriter(writer);
    adapter.write(jsonWriter, value);
    // jsonWriter is closed before buffer.readByteString() is read to build the body.
    jsonWriter.close();
    return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
  }


}
