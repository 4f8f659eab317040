/*
 * Reads the whole response as text and parses it as a JSONObject. When code is non-zero, data is
 * replaced with an empty object before the adapter parses the text.
 */
package com.zalvovel.converter;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.ResponseBody;

import org.json.JSONObject;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public T convert(ResponseBody value) {
    try {
      String response = value.string();
      JSONObject object = new JSONObject(response);
      // optInt gives 0 when code is missing, so such bodies reach the adapter unchanged.
      int code=object.optInt("code");
      // 非 0 的 code 时用空对象替换 data
      if (code!=0){
        object.put("data",new JSONObject());
        response=object.toString();
      }
      return adapter.fromJson(response);
    } catch (Exception e){
      // Any failure, including a JSON parse error, becomes a RuntimeException that carries only
      // the message; the body is still closed in finally.
      throw new RuntimeException(e.getMessage());
    }finally {
      value.close();
    }
  }
}
