package com.cynemex.passenger.module.video;

import f.d0;
import f.x;

import java.io.IOException;

import retrofit2.Converter;

final class PlainTextBodyConverter<T> implements Converter<T, d0> {
  static final PlainTextBodyConverter<Object> INSTANCE =
      new PlainTextBodyConverter<>();
  private static final x TEXT_PLAIN =
      x.a("text/plain; charset=UTF-8");

  private PlainTextBodyConverter() {}

  @Override
  public d0 convert(T object) throws IOException {
    // Any value is sent as its String.valueOf text with type text/plain and UTF-8. A null value
    // becomes the text "null".
    return d0.create(TEXT_PLAIN, String.valueOf(object));
  }
}
