/*
 * Retrofit request converter that sends any value as a UTF-8 text/plain body made from its
 * String.valueOf text; PrimitiveConverterFactory returns its one shared instance.
 */
package com.cynemex.passenger.module.video;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.IOException;

import retrofit2.Converter;

final class PlainTextBodyConverter<T> implements Converter<T, RequestBody> {
  static final PlainTextBodyConverter<Object> INSTANCE =
      new PlainTextBodyConverter<>();
  private static final MediaType TEXT_PLAIN =
      MediaType.parse("text/plain; charset=UTF-8");

  private PlainTextBodyConverter() {}

  @Override
  public RequestBody convert(T object) throws IOException {
    // A null value is sent as the text "null".
    return RequestBody.create(TEXT_PLAIN, String.valueOf(object));
  }
}
