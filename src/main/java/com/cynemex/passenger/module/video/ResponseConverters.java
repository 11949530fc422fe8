/*
 * Stateless singleton converters that read a Retrofit response body as text and parse it into a
 * String or a boxed primitive, plus one that hands the body back untouched;
 * PrimitiveConverterFactory picks among them by exact type. Every reading converter calls
 * string(), which consumes the whole body.
 */
package com.cynemex.passenger.module.video;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

/** Contains all response converters. */
public final class ResponseConverters {
  private ResponseConverters() {
    // No instances.
  }

  static final class IdentityConverter
      implements Converter<ResponseBody, ResponseBody> {
    static final IdentityConverter INSTANCE = new IdentityConverter();

    @Override
    public ResponseBody convert(ResponseBody value) throws IOException {
      // The body is returned unread, so its stream stays open for the caller to consume.
      return value;
    }
  }

  static final class StringConverter implements Converter<ResponseBody, String> {
    static final StringConverter INSTANCE = new StringConverter();

    @Override
    public String convert(ResponseBody value) throws IOException {
      return value.string();
    }
  }

  static final class BooleanConverter
      implements Converter<ResponseBody, Boolean> {
    static final BooleanConverter INSTANCE = new BooleanConverter();

    @Override
    public Boolean convert(ResponseBody value) throws IOException {
      // Boolean.valueOf never throws: only "true" in any letter case gives true, so "1" or " true"
      // give false.
      return Boolean.valueOf(value.string());
    }
  }

  static final class ByteConverter implements Converter<ResponseBody, Byte> {
    static final ByteConverter INSTANCE = new ByteConverter();

    @Override
    public Byte convert(ResponseBody value) throws IOException {
      // Byte.valueOf throws NumberFormatException, not IOException, on non-numeric or out-of-range
      // text such as "128".
      return Byte.valueOf(value.string());
    }
  }

  static final class CharacterConverter
      implements Converter<ResponseBody, Character> {
    static final CharacterConverter INSTANCE = new CharacterConverter();

    @Override
    public Character convert(ResponseBody value) throws IOException {
      String string = value.string();
      // An empty body fails here too, with length 0; "ab" fails with length 2.
      if (string.length() != 1) {
        throw new IOException("Expected body of length 1 for Character conversion but was "
            + string.length());
      }
      return string.charAt(0);
    }
  }

  static final class DoubleConverter implements Converter<ResponseBody, Double> {
    static final DoubleConverter INSTANCE = new DoubleConverter();

    @Override
    public Double convert(ResponseBody value) throws IOException {
      // Double.valueOf trims surrounding whitespace and accepts "NaN" and "Infinity".
      return Double.valueOf(value.string());
    }
  }

  static final class FloatConverter implements Converter<ResponseBody, Float> {
    static final FloatConverter INSTANCE = new FloatConverter();

    @Override
    public Float convert(ResponseBody value) throws IOException {
      return Float.valueOf(value.string());
    }
  }

  static final class IntegerConverter implements Converter<ResponseBody, Integer> {
    static final IntegerConverter INSTANCE = new IntegerConverter();

    @Override
    public Integer convert(ResponseBody value) throws IOException {
      // Unlike Double, Integer.valueOf does not trim, so 42 followed by a newline throws
      // NumberFormatException.
      return Integer.valueOf(value.string());
    }
  }

  static final class LongConverter implements Converter<ResponseBody, Long> {
    static final LongConverter INSTANCE = new LongConverter();

    @Override
    public Long convert(ResponseBody value) throws IOException {
      return Long.valueOf(value.string());
    }
  }

  static final class ShortConverter implements Converter<ResponseBody, Short> {
    static final ShortConverter INSTANCE = new ShortConverter();

    @Override
    public Short convert(ResponseBody value) throws IOException {
      // "40000" is outside the short range and throws NumberFormatException.
      return Short.valueOf(value.string());
    }
  }

}
